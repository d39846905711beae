/*
 * While in the foreground, combines the trip display settings, reminderSubject and the location
 * service state through StatsCombiner2 and subscribes disposables5 to the result; going to the
 * background does nothing.
 */
package app.stats

import dagger.Lazy
import javax.inject.Inject
import app.tracking.LocationServicePresenter
import app.fuel.PreferenceStore
import app.ui.settings.DisplaySettingsType

class TripPresenter @Inject constructor(
    val dataHolder: ModelMarker,
    val rxPref: PreferenceStore,
    val locationServicePresenter: Lazy<LocationServicePresenter>
) : LifecycleSubscriber(), ProviderMarker {
    val disposables5 = p5.b<Any>()

    override fun onForeground() {
        val p = rxPref.displaySettings(DisplaySettingsType.TRIP)
        // The Lazy location presenter is first obtained here.
        val h = Q4.h_2.k(p.e.O(Q4.a_2.BUFFER), dataHolder.reminderSubject, locationServicePresenter.get().observeState().O(Q4.a_2.BUFFER), StatsCombiner2())
        h.i(createObservable()).subscribe(disposables5)
    }

    override fun onBackground() {
    }
}
