/*
 * Builds the subscription screen's own row holders when the adapter passes in the parent list. The
 * kind chosen at construction picks the layout to inflate, and the inflated root is wrapped first
 * in its binding and then in a holder.
 */
package app.billing

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActionRowBinding
import app.binding.DualListBinding
import app.recycler.BaseViewHolder
import pl.taltaza.motolog.app.R

/** The holders of the subscription screen's own rows: 2 the plans' carousel, 3 a message with its button. */
class HolderFactory(private val kind: Int) : (ViewGroup) -> BaseViewHolder {
    /**
     * Only kind 2 builds the carousel; every other kind, not just 3, builds the message row.
     */
    override fun invoke(parent: ViewGroup): BaseViewHolder = when (kind) {
        2 -> {
            // Inflating with attachToParent false takes layout params from the parent but leaves
            // adding the row to the RecyclerView.
            val list = parent.layoutInflater.inflate(R.layout.sub_horizontal_carousel_layout, parent, false) as RecyclerView
            CarouselViewHolder(DualListBinding(list, list, 0))
        }
        else -> {
            val root = parent.layoutInflater.inflate(R.layout.action_row_layout, parent, false) as ConstraintLayout
            // A missing button or text view makes the !! throw while the holder is being created.
            MessageViewHolder(ActionRowBinding(root, root.findViewById<Button>(R.id.message_button)!!, root.findViewById<TextView>(R.id.message_text)!!, 0))
        }
    }
}
