package app.ui

import pl.taltaza.motolog.app.R

import app.collaborators.MappingFunction
import app.recycler.ListItem

open class ConstantItem : ListItem {
    /**
     * Matches any other item, and every instance shares the layout-id id.
     */
    final override fun isSameItem(other: ListItem): Boolean = true
    final override fun getViewProvider(): (Any?) -> Any = MappingFunction(13)

    final override fun getLayoutId(): Int = R.layout.row_constant
    final override fun id(): String {
        return getLayoutId().toString()
    }
}
