package app.ui.actions

import app.trip2.TripDet
import io.reactivex.Observable
import io.reactivex.subjects.Subject

/**
 * The trip rows' presenter (the timelineTripItemPresenter of the timeline and the trip list): the
 * events of the trip rows, as the trip list screen subscribes to them.
 */
interface TimelineViewModel {

    /** A trip row was opened: the screen shows the trip's details. */
    fun detailClicks(): Observable<TripDet>

    /** A trip was picked for editing. */
    fun openTripRequests(): Observable<TripDet>

    /** A trip row asked for the drive screen. */
    fun tripClicks(): Observable<Any>

    /** An action on a trip failed: the screen offers a retry. */
    fun snackbarRequests(): Observable<TripDet>

    /** The trip display settings were asked for. */
    fun editClicks(): Observable<Any>

    /** A trip's menu was asked for. */
    fun reportClicks(): Observable<TripDet>

    /** A trip was deleted. */
    fun deleteClicks(): Observable<Any>

    /** Deletes the trip (the retry of a failed deletion). */
    fun deleteTrip(tripDet: TripDet)

    // Inputs of the trip's bottom sheet menu (TripItemController).

    /** "Show on map" was picked for a trip. */
    fun showOnMap(): Subject<TripDet>

    /** "Show on full map" was picked; no trip is passed on. */
    fun showOnFullMap(): Subject<Any>

    /** "Show details" was picked for a trip. */
    fun showDetails(tripDet: TripDet)
}
