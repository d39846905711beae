package app.messagecard

import app.ui.actions.TimelineItem
import io.reactivex.Observable

/**
 * The remote message cards the timeline shows above its items.
 */
interface MessageCardManager {

    fun messageCards(): Observable<List<TimelineItem>>
}
