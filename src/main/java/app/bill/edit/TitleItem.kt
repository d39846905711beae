package app.bill.edit

import app.recycler.ListItem

/**
 * Section title row of the bill edit list (string resource [title]), with a divider above it when
 * [divider] is true.
 */
class TitleItem(val title: Int, val divider: Boolean) : ListItem {
    override fun id(): String = title.toString()
}
