package app.common

import android.view.View
import app.zentavel.ImportRow

/** The import list while the file is read. */
class ImportWaitItem : ImportRow {
    override fun id(): String = "ImportWaitItem"
    override fun getResourceId(): Int = 8
    override fun rowText(view: View): CharSequence = "\u2026"
}
