package app.ui.actions

import io.reactivex.Observable

/**
 * The data holder's flag for the timeline's review item (the dataHolder the timeline presenter is
 * given).
 */
interface ReviewItemHolder {

    val reviewItemVisible: Observable<Boolean>
}
