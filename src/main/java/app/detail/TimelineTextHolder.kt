package app.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import java.text.DateFormat
import java.util.Date

/**
 * A plain text row: the timeline's subscription card (its text). The timeline's fill, reminder, review and promo rows
 * are NoteViewHolder, RecordViewHolder, ReviewTrapViewHolder and PromoTrapViewHolder; the subscription card has no
 * holder of its own.
 */
class TimelineTextHolder(view: View) : BaseViewHolder(view) {

    override fun setItem(item: ListItem) {
        super.setItem(item)
        (itemView as TextView).text = when (item) {
            is SubscriptionItem -> itemView.context.getString(R.string.menu_section_subscription_present)
            else -> DateFormat.getDateInstance().format(Date((item as app.ui.actions.TimelineItem).timestamp()))
        }
    }

    companion object {
        /** The factory the timeline items hand to the adapter. */
        val rowFactory = { parent: ViewGroup ->
            TimelineTextHolder(LayoutInflater.from(parent.context).inflate(R.layout.timeline_text_row, parent, false))
        }
    }
}
