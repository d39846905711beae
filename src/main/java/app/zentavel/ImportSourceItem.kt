/*
 * Wraps one ImportSource as a list row that shows the source's display name and starts the import
 * confirmation when tapped.
 */
package app.zentavel

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.importdata.ImportDataFragment

class ImportSourceItem(
    val importSource: ImportSource
) : ImportRow {
    override fun getResourceId(): Int = 3

    /**
     * Every ImportSourceItem has the same id "3", and isSameItem always returns false, so no two
     * rows are ever matched as the same item.
     */
    override fun id(): String = getResourceId().toString()

    override fun rowText(view: View): CharSequence = view.context.getString(importSource.displayNameResId)

    // A tap asks to confirm the source (ImportDataHandler kind 0 on the list's fragment).
    override fun onRowClick(view: View) {
        // Assumes the view's context is a FragmentActivity and the fragment in container_view is
        // an ImportDataFragment; otherwise one of the casts throws.
        val fragment = (view.context as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container_view)
        ImportDataHandler(fragment as ImportDataFragment, 0).invoke(importSource)
    }

    override fun isSameItem(other: ListItem): Boolean {
        return false
    }
}
