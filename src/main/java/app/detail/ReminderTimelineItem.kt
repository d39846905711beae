package app.detail

import app.reminders.ReminderDetail
import app.ui.actions.TimelineItem

/**
 * A reminder on the timeline, placed by its date.
 */
class ReminderTimelineItem(val reminderDetail: ReminderDetail) : TimelineItem {

    override fun timestamp(): Long = reminderDetail.reminder.date
}
