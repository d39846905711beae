/*
 * Combines trip preferences, the data holder's trip data and location updates into TripDet values,
 * which are pushed into a BehaviorProcessor so that late subscribers receive the latest one.
 * startWork may be called again because it first disposes any earlier subscription, and stopWork
 * disposes the subscription and clears it.
 */
package pl.taltaza.motolog.app.bl

import dagger.Lazy
import preferences.PreferenceGroup
import holders.DataHolder
import holders.TripCombiner
import holders.TripDetHolder
import prefs.RxPreferences
import nb.BehaviorProcessor
import oa.BackpressureStrategy
import oa.Flowable
import location.LocationServicePresenter
import javax.inject.Inject

class TripDetHolderImpl @Inject constructor(
        private val dataHolder: DataHolder,
        private val rxPref: RxPreferences,
        private val locationServicePresenter: Lazy<LocationServicePresenter>
) : Holder(), TripDetHolder {

  private val disposables = BehaviorProcessor.create<TripDet>()

  private var stopSubscription: (() -> Unit)? = null

  override fun startWork() {
    // Disposing first stops a second startWork from leaving two live subscriptions feeding the
    // same processor.
    stopSubscription?.invoke()
    // No TripDet is produced until the preferences, the trips and at least one location update
    // have each emitted. The location presenter is resolved from Lazy only at this point.
    val subscription = Flowable.combineLatest(
            rxPref.of(PreferenceGroup.TRIP).asObservable().toFlowable(BackpressureStrategy.BUFFER),
            (dataHolder as DataHolderImpl).tripRelays,
            locationServicePresenter.get().locationUpdates().toFlowable(BackpressureStrategy.BUFFER),
            TripCombiner()
    ).subscribe({ disposables.onNext(it) }, { disposables.onError(it) })
    stopSubscription = { subscription.dispose() }
  }

  override fun stopWork() {
    stopSubscription?.invoke()
    stopSubscription = null
  }

}
