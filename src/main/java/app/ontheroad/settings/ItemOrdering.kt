package app.ontheroad.settings

import app.selection.SelectionItem

/** The region screen's rows in the order of their countries' names. */
class ItemOrdering : Comparator<SelectionItem> {
    override fun compare(a: SelectionItem, b: SelectionItem): Int =
        (a.region.name ?: a.region.regionAsset.countryCode).compareTo(b.region.name ?: b.region.regionAsset.countryCode)
}
