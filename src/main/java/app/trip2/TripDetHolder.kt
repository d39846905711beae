package app.trip2

import app.stats.ProviderMarker
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * The holder of the trip details the timeline and the trip list show (their tripDetHolder). The
 * builder of trip details (TripReportFactory) is not in the build yet, so no trip is listed until
 * it is: the stream emits one empty list.
 */
class TripDetHolder @Inject constructor() : ProviderMarker, TripDetailsHolder {

    override val tripDetailsStream: Flowable<List<TripDet>> = Flowable.just(emptyList())

    override fun onEnterBackground() {
    }
}
