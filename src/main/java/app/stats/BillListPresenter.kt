/*
 * Feeds billItems with rows while the screen is in the foreground, and recombines whenever display
 * settings, bill details or either virtual-bill limit changes.
 */
package app.stats

import javax.inject.Inject

class BillListPresenter @Inject constructor(
    val dataHolder: ActivityHolder,
    val rxPref: PreferenceStore
) : BaseViewModel(), LifecycleSubscriber {

    val billItems = p5.b<List<BillDetRec>>()

    private var stopBillItems: (() -> Unit)? = null

    override fun onForeground() {
        val displaySettingsPref = rxPref.getDisplaySettingsPref(DisplaySettingsType.BILL)
        // combineLatest emits only after each of the four sources has emitted once; the holder
        // must be a BillDetailHolder or the cast throws.
        val subscription = Flowable.combineLatest(
            displaySettingsPref.observable.toFlowable(BackpressureStrategy.BUFFER),
            (dataHolder as BillDetailHolder).billDetails,
            rxPref.virtualBillDisplayPeriodLimitPref.observable
                .toFlowable(BackpressureStrategy.BUFFER),
            rxPref.virtualBillDisplayCountLimitPref.observable
                .toFlowable(BackpressureStrategy.BUFFER),
            BillGroupCombiner()
        )
            .subscribe({ billItems.onNext(it) }, { billItems.onError(it) })
        // Kept so onBackground can dispose the subscription and stop updates.
        stopBillItems = subscription::dispose
    }

    override fun onBackground() {
        stopBillItems?.invoke()
        stopBillItems = null
    }
}
