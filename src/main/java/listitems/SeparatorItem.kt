package listitems

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/** A thin line across the list; [key] is its id, [span] the grid columns it takes. */
class SeparatorItem(private val key: String, val span: Int) : ListItem {
    override fun id(): String = key

    override fun getLayoutId(): Int = R.layout.list_separator_row

    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_separator_row, parent, false)) {}
    }

    override fun isContentTheSame(other: ListItem): Boolean = other is SeparatorItem && other.key == key
}
