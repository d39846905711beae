/*
 * Keeps the list items that match a query string and appends the settings item at the end, so the
 * settings item is present even when nothing matches.
 */
package app.ui.actions

import app.ui.TransparentItem
import io.reactivex.functions.Function3

class SearchFilter : Function3<Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        val query = t3 as String
        var list = t2 as List<*>
        val settings = t1 as TransparentItem
        val singletonList = listOf(settings)
        val lo = query.length
        // An empty query skips filtering and keeps every item.
        if (lo != 0) {
            list = list
                .filter {
                    it as TimelineItem
                    it.matches(query)
                }
        }
        return list.plus(singletonList)
    }

}
