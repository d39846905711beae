package app.messagecard

import app.ui.actions.TimelineItem
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The message cards the timeline shows above its items. The cards come from the remote
 * configuration, whose stand-in holds no message card, so the list is empty.
 */
class RemoteMessageCards @Inject constructor() : MessageCardManager {

    override fun messageCards(): Observable<List<TimelineItem>> = Observable.just(emptyList())
}
