package app.detail

import app.reminders.ReminderDetail
import app.ui.actions.TimelineItem

/**
 * A reminder on the timeline, placed by its date.
 */
class ReminderTimelineItem(val reminderDetail: ReminderDetail) : TimelineItem {

    override fun timestamp(): Long = reminderDetail.reminder.date

    override fun id(): String = "reminder_" + reminderDetail.reminder.id

    override fun getLayoutId(): Int = pl.taltaza.motolog.app.R.layout.timeline_text_row

    override fun viewHolderFactory(): Any = TimelineTextHolder.rowFactory
}
