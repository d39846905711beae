/*
 * Combines the BILL bill-type preference, the data holder's bill relay, and the virtual-bill
 * period and count limits through BillDetCombiner. startWork subscribes the combined stream and
 * stopWork does nothing.
 */
package pl.taltaza.motolog.app.bl

import dj.BillType
import ge.BillDetCombiner
import ge.BillDetHolder
import ge.DataHolder
import jj.RxPreferences
import oa.BackpressureStrategy
import oa.Flowable
import javax.inject.Inject

class BillDetHolderImpl @Inject constructor(private val dataHolder: DataHolder,
                                            private val rxPref: RxPreferences) : Holder(), BillDetHolder {
    private val disposables = nb.b_2<Any>()

    override fun startWork() {
        // The cast requires the injected DataHolder to be a DataHolderImpl, or a
        // ClassCastException is thrown. combineLatest emits nothing until all four sources have
        // emitted.
        Flowable.combineLatest(rxPref.billTypePreference(BillType.BILL).flowable.toFlowable(BackpressureStrategy.BUFFER),
                (dataHolder as DataHolderImpl).billRelay,
                rxPref.virtualBillsDisplayPeriodLimit.flowable.toFlowable(BackpressureStrategy.BUFFER),
                rxPref.virtualBillsDisplayCountLimit.flowable.toFlowable(BackpressureStrategy.BUFFER), BillDetCombiner())
                .subscribe(disposables)
    }

    override fun stopWork() {
    }
}
