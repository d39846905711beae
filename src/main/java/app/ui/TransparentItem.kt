package app.ui

import pl.taltaza.motolog.app.R

import app.collaborators.MappingFunction
import app.recycler.ListItem

open class TransparentItem(
        val height: Int,
        val id: String = R.layout.row_spacer.toString(),
        val transparent: Boolean = false
) : ListItem
{
    // Matches any other item regardless of height or transparency.
    final override fun isSameItem(other: ListItem): Boolean {
        return true
    }

    final override fun getViewProvider(): (Any?) -> Any = MappingFunction(15)

    final override fun getLayoutId(): Int = R.layout.row_spacer

    final override fun id(): String {
        return id
    }
}
