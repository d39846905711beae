/*
 * Backs a trip screen by exposing event subjects for loading state, trips, vehicles, summary,
 * navigation and messages, and by handling loading and deleting a trip. Both handlers follow the
 * same order: build a single, wrap a CommonConstants callback bound to this presenter and the
 * TripDet, then subscribe. Loading zips the repository's item stream for the vehicle and trip ids
 * with the location service's tracking status subject. Deleting converts the completable from
 * observeSources into a single. The getters return the same subject instances each time, so every
 * subscriber shares one stream.
 */
package app.ui.actions

import app.repo.TripRepository
import app.tracking.LocationServicePresenter
import app.trip2.TripDet
import app.trip3.CombinedTripRepository
import app.vehicle.list.PermissionAwarePresenter
import combiners.ZipCombiner
import javax.inject.Inject
import reactive.Observable
import reactive.Single
import sources.CompletableSingle
import subjects.EventSubject
import wrappers.SingleWrapper

class TripPresenter @Inject constructor(
    tripRep: TripRepository,
    private val locationServicePresenter: LocationServicePresenter
) : PermissionAwarePresenter(),
    ActionHandler {

    private val tripRepository: TripRepository = tripRep
    private val loadingState = EventSubject()
    private val tripsSubject = EventSubject()
    /**
     * trips and vehicles are the same objects as their subjects, exposed as Observable through
     * getTrips and getVehicles.
     */
    private val trips = tripsSubject
    private val vehicleSubject = EventSubject()
    private val vehicles = vehicleSubject
    private val summarySubject = EventSubject()
    private val navigationEvents = EventSubject()
    private val messages = EventSubject()
    override fun getVehicles(): Observable = vehicles
    override fun getNavigationEvents(): EventSubject = navigationEvents

    override fun loadTripDetails(tripDet: TripDet) {
        val vehicleId = tripDet.vehicle.id
        val tripId = tripDet.trip.id
        // The injected repository must be a CombinedTripRepository, and any other implementation
        // throws ClassCastException here.
        val flowable = (tripRepository as CombinedTripRepository).itemFlowable(vehicleId, tripId)
        val subject = locationServicePresenter.trackingStatusState.subject
        val wrapper = SingleWrapper(subject)
        // Combines one trip item with the tracking status through ZipCombiner, and the result goes
        // to the CommonConstants callback with code 1.
        val single = Single.zip(flowable, wrapper, ZipCombiner)
        val consumer = CommonConstants(this, tripDet, 1)
        single.subscribe(DispatchingCallback(consumer, 7))
    }

    override fun deleteTrip(tripDet: TripDet) {
        // Deletes the trip of the given TripDet.
        val completable = tripRepository.observeSources(tripDet.trip)
        val single = CompletableSingle(completable)
        // Code 0, not the code 1 used by loadTripDetails, selects which CommonConstants branch
        // runs when the deletion single completes.
        val action = CommonConstants(this, tripDet, 0)
        single.subscribe(DispatchingCallback(action, 6))
    }

    override fun getLoadingState(): EventSubject {
        return loadingState
    }

    override fun getMessages(): EventSubject {
        return messages
    }

    override fun getTrips(): Observable {
        return trips
    }

    override fun getSummary(): EventSubject {
        return summarySubject
    }
}
