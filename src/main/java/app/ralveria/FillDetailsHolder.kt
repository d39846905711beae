package app.ralveria

import io.reactivex.Flowable


/**
 * The holder of the fill details the timeline shows (the fillDetHolder the presenters are given). Fill-ups of the current vehicle with their vehicle.
 */
interface FillDetailsHolder {

    val fillDetailsStream: Flowable<List<FillDetail>>

    /** The same fills as their records (figures and the rows the fill display settings choose): the fill rows. */
    val fillDetRecordsStream: Flowable<List<FillDetRecord>>
}
