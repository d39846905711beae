package app.stats

import dagger.Lazy
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject
import app.tracking.LocationServicePresenter
import app.fuel.PreferenceStore
import app.ui.settings.DisplaySettingsType

class TripPresenter @Inject constructor(
    val dataHolder: ModelMarker,
    val rxPref: PreferenceStore,
    val locationServicePresenter: Lazy<LocationServicePresenter>
) : LifecycleSubscriber(), ProviderMarker {
    val disposables5 = BehaviorProcessor.create<Any>()

    override fun onForeground() {
        val p = rxPref.getDisplaySettingsPref(DisplaySettingsType.TRIP)
        // The location presenter is created only on this first get(); display settings, reminders
        // and location state are merged by StatsCombiner2.
        val h = Flowable.combineLatest(p.asObservable().toFlowable(BackpressureStrategy.BUFFER), dataHolder.reminderSubject, locationServicePresenter.get().observeState().toFlowable(BackpressureStrategy.BUFFER), StatsCombiner2())
        h.subscribe(disposables5)
    }

    override fun onBackground() {
    }
}
