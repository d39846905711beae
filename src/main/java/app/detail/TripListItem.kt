/*
 * Wraps a TripDetailRecord as a timeline entry. Identity and sort time come from the record's
 * trip, and equality compares view type and det. Search scans the record's text fields and then
 * its pause locations. action() returns the factory that builds a TripViewHolder for the row.
 */
package app.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import app.consumers.ButtonGroupBinding
import callbacks.ItemAction
import pl.taltaza.motolog.app.R
import app.recycler.ListItem
import app.stats.TripDetailRecord
import app.ui.actions.TimelineItem

class TripListItem(internal val item: TripDetailRecord) : TimelineItem {

    /**
     * fnv1a64 turns the string trip id into the Long adapter id, so two items with the same trip
     * id get the same itemId.
     */
    override val itemId: Long = item.det.trip.id.fnv1a64

    override fun id(): String = item.det.trip.id

    override fun viewType(): Int = item.viewType

    override val timestamp: Long
        get() = item.det.trip.timestampStart

    override fun isSameItem(other: ListItem): Boolean {
        val otherItem = other as? TripListItem
        // Returns false for anything that is not a TripListItem.
        return otherItem?.item?.let { item.viewType == it.viewType && item.det == it.det } ?: false
    }

    override fun matchesQuery(queryText: String): Boolean {
        with (item.det) {
            // Fields are lowercased but queryText is not, so the query must already be lowercase;
            // for example "Oslo" never matches.
            if (listOf(displayTitle, trip.note, userString, date2Lines, tagsString, tripStartLocationString, tripEndLocationString)
                            .any { it.lowercase().contains(queryText) })
                return true
            // This is reached only when no text field matched; it then checks each pause
            // location's name and desc.
            return trip.pauses.any {
                it.value.location.name.lowercase().contains(queryText) ||
                        it.value.location.desc.lowercase().contains(queryText)
            }
        }
    }

    // The row's holder, built as ActionDispatcher's kind 22 builds it (that dispatcher stays out of the build).
    override fun action(): ItemAction = { parent -> TripViewHolder(ButtonGroupBinding.bind(LayoutInflater.from((parent as ViewGroup).context).inflate(R.layout.timeline_detail_card, parent, false)), item) }
}
