package app.trip2

import io.reactivex.Flowable


/**
 * The holder of the trip details the timeline shows (the tripDetHolder the presenters are given). Trips of the current vehicle with their vehicle.
 */
interface TripDetailsHolder {

    val tripDetailsStream: Flowable<List<TripDet>>
}
