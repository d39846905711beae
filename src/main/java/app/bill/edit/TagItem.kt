/*
 * A list row for one tag, drawn with the horizontal tag layout. Rows are keyed by tag name and
 * count as the same when their tags are equal; kind only chooses which holder is created.
 */
package app.bill.edit

import app.reminder.ui.BindingFactory
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import android.view.LayoutInflater
import android.view.ViewGroup
import app.views.FourViewBinding
import trip.edit.ui.TripTagPresenterDelegate
import pl.taltaza.motolog.common.model.tag.Tag

class TagItem(val tag: Tag, val kind: Int) : ListItem {

    override fun id(): String = tag.name

    /**
     * A row of another type gives false, because the non-null tag is compared with null.
     */
    override fun isSameItem(other: ListItem) = tag == (other as? TagItem)?.tag

    override fun getLayoutId(): Int = R.layout.row_tag_horizontal

    /**
     * Kinds 0 and 1 get a BindingFactory; every other kind gets the trip tag row.
     */
    override fun createViewHolder(): Function1<*, *> = when (kind) {
        // Example: kind 0 gives BindingFactory(16) and kind 1 gives BindingFactory(21). Kind 2 or
        // -1 gets a lambda that inflates a FourViewBinding with the parent's context and wraps it
        // in a TripTagPresenterDelegate.
        0 -> BindingFactory(16)
        1 -> BindingFactory(21)
        else -> { parent: ViewGroup -> TripTagPresenterDelegate(FourViewBinding.inflate(LayoutInflater.from(parent.context), parent)) }
    }
}
