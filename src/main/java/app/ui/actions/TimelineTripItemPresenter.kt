package app.ui.actions

import app.repo.TripRepository
import app.trip2.TripDet
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject

/**
 * The trip rows' presenter of the timeline: the rows' clicks are pushed to its subjects, and the
 * trip actions go to the trip repository.
 */
class TimelineTripItemPresenter @Inject constructor(
    private val tripRepository: TripRepository
) : TimelineViewModel {

    private val detailClicks = PublishSubject.create<TripDet>()
    private val openTripRequests = PublishSubject.create<TripDet>()
    private val tripClicks = PublishSubject.create<Any>()
    private val snackbarRequests = PublishSubject.create<TripDet>()
    private val editClicks = PublishSubject.create<Any>()
    val reportClicks = PublishSubject.create<TripDet>()
    private val deleteClicks = PublishSubject.create<Any>()

    override fun detailClicks(): Observable<TripDet> = detailClicks

    override fun openTripRequests(): Observable<TripDet> = openTripRequests

    override fun tripClicks(): Observable<Any> = tripClicks

    override fun snackbarRequests(): Observable<TripDet> = snackbarRequests

    override fun editClicks(): Observable<Any> = editClicks

    override fun reportClicks(): Observable<TripDet> = reportClicks

    override fun deleteClicks(): Observable<Any> = deleteClicks

    // observeSources deletes the trip; a failure is handed back with the trip for the retry.
    override fun deleteTrip(tripDet: TripDet) {
        tripRepository.observeSources(tripDet.trip).subscribe({ deleteClicks.onNext(tripDet) }, { snackbarRequests.onNext(tripDet) })
    }

    // the menu's map items go to the streams the trip list and the timeline follow: the trip on its form's map
    // (openTripRequests) and the drive tab's map (tripClicks).
    override fun showOnMap(): Subject<TripDet> = openTripRequests

    override fun showOnFullMap(): Subject<Any> = tripClicks

    override fun showDetails(tripDet: TripDet) {
        detailClicks.onNext(tripDet)
    }
}
