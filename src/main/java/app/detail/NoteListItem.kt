package app.detail

import app.auth3.ActionDispatcher
import app.ralveria.FillDetRecord
import app.hash.Fnv1Hash
import app.recycler.ListItem
import app.ui.actions.TimelineItem
import callbacks.ItemAction

/** Fillup note row in the timeline. */
class NoteListItem(val detRec: FillDetRecord) : TimelineItem {
    /**
     * Hashed from the bill id with FNV-1a, the same scheme BillListItem uses.
     */
    override val itemId: Long = Fnv1Hash.fnv1a64(detRec.fillDet.fillWithCalc.bill.id)
    override fun date(): Long = detRec.fillDet.fillWithCalc.bill.date
    @Suppress("DEPRECATION")
    override fun matchesQuery(queryText: String): Boolean {
        // Note, date lines and station are lowercased, then matched case-sensitively, so the query
        // must be lowercase; an empty query matches every row.
        if (detRec.fillDet.fillWithCalc.bill.note.toLowerCase().contains(queryText, false)) return true
        if (detRec.fillDet.date2Lines.toLowerCase().contains(queryText, false)) return true
        if (detRec.fillDet.gasStationValue.toLowerCase().contains(queryText, false)) return true
        return false
    }
    override fun viewType(): Int = detRec.viewType
    override fun id(): String = detRec.fillDet.fillWithCalc.bill.id
    override fun action(): ItemAction = ActionDispatcher(this, 18)
    /**
     * Only view type and fillDet are compared; stat values are ignored.
     */
    override fun isSameAs(other: ListItem): Boolean {
        if (other !is NoteListItem) return false
        return detRec.viewType == other.detRec.viewType &&
            detRec.fillDet == other.detRec.fillDet
    }
}
