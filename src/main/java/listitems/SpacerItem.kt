/*
 * A list row of empty space whose height and separator line are set once, when its view holder is
 * made, from the item's own values.
 */
package listitems

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/** Empty space [heightDp] high; [span] is the grid columns it takes, [line] draws a separator line in it. */
class SpacerItem(val heightDp: Int, val span: Int, val line: Boolean) : ListItem {
    /**
     * The id joins the three values as text: 8 dp, 2 columns and a line give "SpacerItem82true".
     */
    override fun id(): String = "SpacerItem$heightDp$span$line"

    override fun getLayoutId(): Int = R.layout.list_spacer_row

    /**
     * The height is dp times screen density, truncated: 8 dp at density 2.75 gives 22 px.
     */
    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_spacer_row, parent, false)
        view.layoutParams.height = (heightDp * parent.resources.displayMetrics.density).toInt()
        view.findViewById<android.view.View>(R.id.spacer_line)!!.visibility =
            if (line) android.view.View.VISIBLE else android.view.View.GONE
        object : BaseViewHolder(view) {}
    }

    override fun isContentTheSame(other: ListItem): Boolean = other.id() == id()
}
