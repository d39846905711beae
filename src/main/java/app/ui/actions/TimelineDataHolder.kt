package app.ui.actions

import app.stats.ModelMarker
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * The data holder the timeline is given (its dataHolder): whether the review item is shown below
 * the dated items. Nothing asks for the item yet, so it starts hidden.
 */
class TimelineDataHolder @Inject constructor() : ModelMarker, ReviewItemHolder {

    override val reviewItemVisible = BehaviorSubject.createDefault(false)

    override fun onEnterBackground() {
    }
}
