package app.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.binding.LinearButtonsBinding
import app.ui.actions.TimelineItem
import pl.taltaza.motolog.app.R

/**
 * The change log card, shown while the change log holds changes the user has not seen. Cards stay above the dated
 * items in the order the timeline joins them.
 */
class ChangeLogItem : TimelineItem {

    override fun timestamp(): Long = Long.MAX_VALUE

    override fun id(): String = "change_log"

    override fun getLayoutId(): Int = R.layout.change_log_card

    // The card's two buttons: open the change log, dismiss.
    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        val root = LayoutInflater.from(parent.context).inflate(R.layout.change_log_card, parent, false) as LinearLayout
        ChangeLogViewHolder(LinearButtonsBinding(root, root.findViewById<Button>(R.id.change_log_card_show)!!, root.findViewById<Button>(R.id.change_log_card_dismiss)!!, 0))
    }
}
