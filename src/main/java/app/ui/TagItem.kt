package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

open class TagItem(val id: String = "", val enabled: Boolean = true): ListItem {

    final override fun id(): String {
        // An empty id falls back to the layout id, so all items without an id share one id.
        return id.takeIf { it.isNotEmpty() } ?: getLayout().toString()
    }

    override fun isSameContent(other: ListItem): Boolean {
        return true
    }

    // MappingFunction(11) built a DateEditViewHolder here; that holder does not build yet, so the
    // row shows its layout without a binding holder.
    override fun getIdMapping(): (Any) -> Any  = { parent ->
        parent as ViewGroup
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayout(), parent, false)) {}
    }

    override fun getLayout() = R.layout.key_value_date_item
}
