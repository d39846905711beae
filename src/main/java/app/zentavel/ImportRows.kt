package app.zentavel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.recycler.BaseViewHolder
import app.recycler.ListItem

// The import's text rows: the source, text and vehicle target rows (their holders, ImportSourceViewHolder,
// ViewMapper 12 and ImportVehicleViewHolder, stay out of the build) and the titles, footer, message, wait and
// file vehicle rows the view model and ImportStateCombiner name: each row is a plain text line that runs its
// row's action when tapped.
interface ImportRow : ListItem {
    fun rowText(view: View): CharSequence
    fun onRowClick(view: View) {}
    override fun viewHolderFactory(): Any = { parent: ViewGroup -> ImportRowHolder(parent) }
    override fun viewType(): Int = -getResourceId() // apart from the mapping rows' field ordinals
}

class ImportRowHolder(parent: ViewGroup) : BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
) {
    override fun setItem(item: ListItem) {
        this.item = item
        val row = item as ImportRow
        (itemView as TextView).text = row.rowText(itemView)
        itemView.setOnClickListener { row.onRowClick(it) }
    }
}

/** A section title of the import list. */
class ImportTitleItem(val text: String) : ImportRow {
    override fun id(): String = "ImportTitleItem$text"
    override fun getResourceId(): Int = 1
    override fun rowText(view: View): CharSequence = text
}

/** The end of the import source list. */
class ImportFooterItem : ImportRow {
    override fun id(): String = "ImportFooterItem"
    override fun getResourceId(): Int = 2
    override fun rowText(view: View): CharSequence = ""
}

/** The import failed or found nothing to import: its title, text and details. */
class ImportMessageItem(val title: String, val text: String, val details: String) : ImportRow {
    override fun id(): String = "ImportMessageItem$title"
    override fun getResourceId(): Int = 6
    override fun rowText(view: View): CharSequence = listOf(title, text, details).filter { it.isNotEmpty() }.joinToString("\n")
}

/** A vehicle named in the file, to be matched with one of the user's vehicles. */
class ImportVehicleRecordItem(val vehicleRecord: Any?) : ImportRow {
    override fun id(): String = "ImportVehicleRecordItem$vehicleRecord"
    override fun getResourceId(): Int = 7
    override fun rowText(view: View): CharSequence = vehicleRecord.toString()
}
