/*
 * Applies the outcome of an address lookup for a trip. In mode 0 the value is a resolved TorraTro
 * whose id, name and desc are copied into the trip's start location, end location or a pause
 * location, chosen by the lookup's flags in that order. If the presenter is tracking a trip with
 * the same id, that in-memory trip is changed and saved through the presenter's repository;
 * otherwise the stored trip is loaded, updated and saved through the service's repository. Any
 * other mode receives a Throwable and, unless the lookup is local only, queues an
 * AddressLookupRequest in Firebase.
 */
package app.dispatch

import app.bluetooth2.DelegatingConsumer
import app.callbacks2.CallbackHandler
import app.callbacks2.DispatchLambda
import app.trip3.BaseTripRepository
import app.trip3.TripRepositoryCallback
import durdinapps.rxfirebase2.RxFirebaseDatabase
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.network.addresslookup.AddressLookupRequest

/**
 * mode selects the success path (0) or the error path (anything else); lookup says which location
 * of tripSource to fill.
 */
class LocationLookupAction(val lookup: AddressLookup,
                           val service: LocationTrackingService,
                           val tripSource: Trip,
                           val mode: Int)
    : (Any?) -> Any {

    override operator fun invoke(value: Any?): Any {
        when (mode) {
            0 -> {
                val location = value as TorraTro

                // The trip currently tracked by the presenter is updated in place
                if (lookup.startLocation) {
                    val presenter = service.locationServicePresenter
                    val tripId = tripSource.id
                    val currentTrip = presenter.currentTrip
                    // A missing or different current trip falls through to the stored-trip path
                    // below, not to the next flag.
                    if (currentTrip != null && currentTrip.id == tripId) {
                        // The presenter's trip object is changed in place, so it shows the new
                        // location without a reload.
                        currentTrip.locStart.id = location.id
                        currentTrip.locStart.name = location.name
                        currentTrip.locStart.desc = location.desc
                        (presenter.tripRep as BaseTripRepository).save(currentTrip).h()
                        return Unit
                    }
                } else if (lookup.endLocation) {
                    val presenter = service.locationServicePresenter
                    val tripId = tripSource.id
                    val currentTrip = presenter.currentTrip
                    if (currentTrip != null && currentTrip.id == tripId) {
                        currentTrip.locEnd.id = location.id
                        currentTrip.locEnd.name = location.name
                        currentTrip.locEnd.desc = location.desc
                        (presenter.tripRep as BaseTripRepository).save(currentTrip).h()
                        return Unit
                    }
                } else if (lookup.pauseId.isNotEmpty()) {
                    val presenter = service.locationServicePresenter
                    val tripId = tripSource.id
                    val pauseId = lookup.pauseId
                    val currentTrip = presenter.currentTrip
                    if (currentTrip != null && currentTrip.id == tripId) {
                        // An unknown pause id still saves the trip unchanged and returns Unit.
                        val pause = currentTrip.pauses[pauseId] as Trip.Pause?
                        if (pause != null) {
                            pause.location.id = location.id
                            pause.location.name = location.name
                            pause.location.desc = location.desc
                        }
                        (presenter.tripRep as BaseTripRepository).save(currentTrip).h()
                        return Unit
                    }
                }

                // Otherwise the stored trip is loaded, updated and saved
                val tripRepository = service.tripRep as BaseTripRepository
                // Carries the lookup and location that are applied to the trip once it is loaded.
                val update = CallbackHandler(13, lookup, location)
                val dataSource = tripRepository.dataSource()
                val loadAndUpdate = DispatchLambda(dataSource, tripSource, update, 13)
                val completable = d5.E_2(loadAndUpdate, 2)
                val onSaved = TripRepositoryCallback(tripRepository, 0)
                val consumer = DelegatingConsumer(onSaved, 1)
                H4.d(5, completable, consumer).c()
                return Unit
            }
            else -> {
                // Throws ClassCastException if an error-path value is not a Throwable; the
                // throwable is not used otherwise.
                value as Throwable
                // Local-only lookups are never queued in Firebase.
                return if (lookup.onlyLocal) {
                    b5.g_2.a
                } else {
                    // The request holds the same vehicle id, trip id, pause id and flags that
                    // select the location here.
                    RxFirebaseDatabase.setValue(
                            service.firebaseDatabase.get().b().d("address_lookup_queue").g(),
                            AddressLookupRequest(tripSource.vehicleId, tripSource.id, lookup.pauseId, lookup.startLocation, lookup.endLocation)
                    )
                }
            }
        }
    }
}
