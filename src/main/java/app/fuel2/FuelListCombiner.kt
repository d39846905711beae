package app.fuel2

import app.ui.IdentifiedItem
import app.ui.TagItem
import io.reactivex.functions.BiFunction

/**
 * Builds one list in fixed order: tag item, fuel type item, first list, ConstantItem, second list,
 * LayoutItemBase, ListItemModel, with one shared divider between sections. Empty inputs still produce
 * every header and divider.
 */
class FuelListCombiner : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        val base2 = t2 as List<*>
        val base1 = t1 as List<*>
        val itemDivider = IdentifiedItem("", 6)
        val header = listOf<Any?>(TagItem()) + itemDivider + FuelTypeItem() + itemDivider
        val middle = header + base1 + itemDivider + ConstantItem() + itemDivider
        return middle + base2 + itemDivider + LayoutItemBase() + itemDivider + ListItemModel()
    }
}
