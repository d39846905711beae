package app.timeline

import app.reminders.ReminderDetail
import io.reactivex.subjects.Subject

/** The streams a reminder card on the timeline (RecordViewHolder) sends its taps to. */
interface TimelineViewModel {

    /** A card was tapped: the screen opens the reminder. */
    fun recordClicks(): Subject<ReminderDetail>

    /** A card was long-pressed: the screen shows the reminder's actions. */
    fun recordLongClicks(): Subject<ReminderDetail>
}
