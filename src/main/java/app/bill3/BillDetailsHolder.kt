package app.bill3

import io.reactivex.Flowable


/**
 * The holder of the bill details the timeline shows (the billDetHolder the presenters are given). Bills of the current vehicle with their vehicle.
 */
interface BillDetailsHolder {

    val billDetailsStream: Flowable<List<BillDetail>>
}
