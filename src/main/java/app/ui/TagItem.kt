package app.ui

import app.collaborators.MappingFunction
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

    override fun getIdMapping(): (Any) -> Any  = MappingFunction<Any, Any>(11)

    override fun getLayout() = R.layout.key_value_date_item
}
