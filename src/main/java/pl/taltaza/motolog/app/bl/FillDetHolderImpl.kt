/*
 * Pairs the stored fill unit preference with the vehicleRelay of DataHolderImpl and pushes each
 * [unit, details] list into relay between startWork and stopWork.
 */
package pl.taltaza.motolog.app.bl

import android.content.Context
import holder.DataHolder
import holder.FillDetHolder
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import pref.RxPreferences
import record.RecordType
import javax.inject.Inject

class FillDetHolderImpl @Inject
constructor(val dataHolder: DataHolder,
            val rxPref: RxPreferences,
            val context: Context) : Holder(), FillDetHolder {

    val relay: BehaviorProcessor<Any> = BehaviorProcessor.create()

    private var disposable: Disposable? = null

    override fun startWork() {
        // Requires the injected DataHolder to be a DataHolderImpl. Nothing reaches relay until
        // both sources have a value. Call stopWork before running startWork again, since the field
        // keeps only the newest subscription.
        disposable = Flowables.combineLatest(
                rxPref.getFill(RecordType.FILL).asObservable().toFlowable(BackpressureStrategy.BUFFER),
                (dataHolder as DataHolderImpl).vehicleRelay) { unit, details ->
            listOf(unit, details)
        }.subscribe({ relay.onNext(it) }, { relay.onError(it) }, { relay.onComplete() })
    }

    override fun stopWork() {
        disposable?.dispose()
        disposable = null
    }
}
