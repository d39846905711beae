package app.ontheroad.settings

import app.border.RegionMetaData
import app.selection.SelectionItem
import io.reactivex.functions.BiFunction

class ItemMapCombiner : BiFunction<Any, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: Any, t2: Any): Any {
        // Pairs without region metadata are dropped.
        val pairs = t2 as List<Pair<RegionMetaData?, Map<Int, *>>>
        val selection = t1 as Map<*, *>
        return (pairs
            .mapNotNull { (res, map) ->
                res
                    ?.let {
                        // Uses the level stored for the region's country, or falls back to the lowest
                        // of the map's levels. If both are null, the item is dropped.
                        val idx = (selection[res.regionAsset.countryCode]
                            ?: map.keys.minOrNull()) as Int?
                        idx
                            ?.let { SelectionItem(res, map, it) } } }).sortedWith(ItemOrdering())
    }
}
