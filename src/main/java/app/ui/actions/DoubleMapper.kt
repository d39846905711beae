package app.ui.actions

import io.reactivex.Observable

/**
 * The timeline presenter's own events: refresh signals of the timeline.
 */
interface DoubleMapper {

    fun timelineEvents(): Observable<Any>
}
