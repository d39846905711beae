/*
 * Wraps a callback in one function whose behaviour kind selects: merging tag lists into one tag
 * per name, mapping or filtering a list through the callback, or passing the input straight to it.
 * Each kind casts the input to the type it expects.
 */
package app.tags

import app.activity.ActivityHolder
import app.bill3.BillDetail
import app.fuel2.CostDisplayMode
import app.time.DateTime
import pl.taltaza.motolog.common.model.tag.Tag
import java.util.HashMap

class TagListTransform(val kind: Int, val callback: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val tagsArray = p as Array<Any?>
                val uniqueTags = HashMap<String, Tag>()

                for (tagList in tagsArray) {
                    for (tag in tagList as List<Tag>) {
                        // A later tag with a name already seen replaces the earlier one; unnamed
                        // tags and those the callback rejects are skipped.
                        if (tag.name != null && callback(tag) as Boolean) {
                            uniqueTags[tag.name] = tag
                        }
                    }
                }
                return uniqueTags.values
            }
            1 -> {
                val sortOrder = CostDisplayMode.entries
                // An index outside the enum gives null, and the callback is then skipped.
                val sortOrderValue = sortOrder.getOrNull(p as Int)
                sortOrderValue?.let { callback(it) }
                return Unit
            }
            2 -> {
                val expenses = p as List<*>
                return expenses.map { callback(it) as ActivityHolder }
            }
            3 -> {
                val expenses = p as List<*>
                return expenses.filter { callback((it as BillDetail).value) as Boolean }
            }
            4, 5, 6, 7, 8, 9 -> {
                callback(p)
                return Unit
            }
            else -> {
                val dateTime = p as DateTime
                return callback(dateTime) as String?
            }
        }
    }
}
