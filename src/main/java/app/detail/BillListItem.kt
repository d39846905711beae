package app.detail

import app.auth3.ActionDispatcher
import app.hash.Fnv1Hash
import app.recycler.ListItem
import app.stats.BillDetRec
import app.ui.actions.TimelineItem
import callbacks.ItemAction

/**
 * Bill detail row in the timeline.
 *
 * @param detRec the bill details with their stat values
 */
class BillListItem(val detRec: BillDetRec) : TimelineItem {
    /**
     * A 64-bit FNV-1a hash of the bill id, so the same bill gets the same itemId on every rebuild.
     */
    override val itemId: Long = Fnv1Hash.fnv1a64(detRec.det.bill.id)
    override fun date(): Long = detRec.det.bill.date
    @Suppress("DEPRECATION")
    override fun matchesQuery(queryText: String): Boolean {
        // Fields are lowercased but compared case-sensitively, so only a lowercase query can
        // match; an empty query matches every row.
        if (detRec.det.note.toLowerCase().contains(queryText, false)) return true
        if (detRec.det.date2Lines.toLowerCase().contains(queryText, false)) return true
        for (item in detRec.det.bill.billItems) {
            if (item.name.toLowerCase().contains(queryText, false)) return true
            for (tag in item.tags.values) {
                if (tag.name.toLowerCase().contains(queryText, false)) return true
            }
        }
        return false
    }
    override fun viewType(): Int = detRec.viewType
    override fun id(): String = detRec.det.bill.id
    override fun action(): ItemAction = ActionDispatcher(this, 17)
    /**
     * Only view type and det are compared; differing stat values still count as the same row.
     */
    override fun isSameAs(other: ListItem): Boolean {
        if (other !is BillListItem) return false
        return detRec.viewType == other.detRec.viewType &&
            detRec.det == other.detRec.det
    }
}
