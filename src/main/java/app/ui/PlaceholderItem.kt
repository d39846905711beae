/*
 * Footer row whose instances all match each other; its id is the layout resource number as text,
 * and subclasses may replace the view provider and layout.
 */
package app.ui

import pl.taltaza.motolog.app.R

import app.collaborators.MappingFunction
import app.recycler.ListItem

open class PlaceholderItem : ListItem {
    final override fun isSameItem(other: ListItem): Boolean = true
    override fun getViewProvider(): (Any?) -> Any = MappingFunction(16)

    override fun getLayoutId(): Int = R.layout.row_upgrade_footer
    final override fun id(): String {
        return getLayoutId().toString()
    }
}
