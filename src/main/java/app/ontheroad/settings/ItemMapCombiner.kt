package app.ontheroad.settings

import app.border.RegionMetaData
import app.selection.SelectionItem
import v5.A_2

class ItemMapCombiner : W4.c_2<Any, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun j(t1: Any, t2: Any): Any {
        // Pairs without region metadata are dropped.
        val pairs = t2 as List<Pair<RegionMetaData?, Map<Int, *>>>
        val selection = t1 as Map<*, *>
        return A_2.N(ItemOrdering(), pairs
            .mapNotNull { (res, map) ->
                res
                    ?.let {
                        // Uses the index stored for the region's id, or falls back to A_2.I over
                        // the map's keys. If both are null, the item is dropped.
                        val idx = (selection[res.region.id]
                            ?: A_2.I(map.keys)) as Int?
                        idx
                            ?.let { SelectionItem(res, map, it) } } })
    }
}
