/*
 * A list row that shows fixed text, with id "4", and isSameItem always returns false.
 */
package app.zentavel

import android.view.View
import app.recycler.ListItem

class ImportTextItem(
    val text: String
) : ImportRow {
    override fun getResourceId(): Int = 4

    override fun id(): String = getResourceId().toString()

    override fun rowText(view: View): CharSequence = text

    override fun isSameItem(other: ListItem): Boolean {
        return false
    }
}
