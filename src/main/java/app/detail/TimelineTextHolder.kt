package app.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import timelinefill.TimelineFillItemPresenter
import java.text.DateFormat
import java.util.Date

/**
 * A plain text row for the timeline's reminder items (their date and note), its subscription card (its text) and the
 * fill's row on its details screen (its date, quantity and consumption). The timeline's and the fill list's fill rows
 * are the first commit's NoteViewHolder; the tree's own holders of the reminder row (RecordViewHolder) and of the
 * details screen's fill row (FillItemHolder) stay out of the build.
 */
class TimelineTextHolder(view: View) : BaseViewHolder(view) {

    // A tap on a fill or reminder row goes to that row's presenter, which the screens follow.
    private lateinit var component: UiComponent

    override fun attachActivity(component: ComponentHolder) {
        this.component = component as UiComponent
    }

    private fun reminders() = component.get(app.ui.actions.ReminderItemPresenter::class.java) as app.ui.actions.ReminderViewModel

    override fun setItem(item: ListItem) {
        super.setItem(item)
        itemView.setOnClickListener {
            when (item) {
                is FillTimelineItem -> (component.get(TimelineFillItemPresenter::class.java) as app.ui.actions.FillViewModel).fillDetails.onNext(item.fillDetail)
                // a reminder row opens its editor; a long press offers its actions (the reminder list follows both).
                is ReminderTimelineItem -> reminders().detailClicks.onNext(item.reminderDetail)
            }
        }
        itemView.setOnLongClickListener { (item as? ReminderTimelineItem)?.let { reminders().longClicks.onNext(it.reminderDetail) } != null }
        val date = DateFormat.getDateInstance().format(Date((item as app.ui.actions.TimelineItem).timestamp()))
        (itemView as TextView).text = when (item) {
            is FillTimelineItem -> "$date  ${item.fillDetail.fill.quantity} ${item.fillDetail.fill.unit.orEmpty()}  ${item.fillDetail.fill.mileage}" +
                // the consumption since the previous full fill, per 100 distance units.
                (if (item.fillDetail.consumption > 0.0) "  ${itemView.context.getString(R.string.fuel_consumption)} ${String.format("%.2f", item.fillDetail.consumption * 100)}" else "")
            is ReminderTimelineItem -> "$date  ${item.reminderDetail.reminder.note}"
            is SubscriptionItem -> itemView.context.getString(R.string.menu_section_subscription_present)
            else -> date
        }
    }

    companion object {
        /** The factory the timeline items hand to the adapter. */
        val rowFactory = { parent: ViewGroup ->
            TimelineTextHolder(LayoutInflater.from(parent.context).inflate(R.layout.timeline_text_row, parent, false))
        }
    }
}
