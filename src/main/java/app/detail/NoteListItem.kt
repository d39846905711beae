package app.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import app.consumers.ButtonGroupBinding
import pl.taltaza.motolog.app.R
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
        if (detRec.fillDet.fillWithCalc.bill.note.lowercase().contains(queryText, false)) return true
        if (detRec.fillDet.date2Lines.lowercase().contains(queryText, false)) return true
        if (detRec.fillDet.gasStationValue.lowercase().contains(queryText, false)) return true
        return false
    }
    override fun viewType(): Int = detRec.viewType
    override fun id(): String = detRec.fillDet.fillWithCalc.bill.id
    // The row's holder, built as ActionDispatcher's kind 18 builds it (that dispatcher stays out of the build): the
    // footer shows while the fill is a draft.
    override fun action(): ItemAction = { parent -> NoteViewHolder(ButtonGroupBinding.bind(LayoutInflater.from((parent as ViewGroup).context).inflate(R.layout.timeline_detail_card, parent, false)),
        detRec, detRec.fillDet.isDraftStatic) }
    /**
     * Only view type and fillDet are compared; stat values are ignored.
     */
    override fun isSameAs(other: ListItem): Boolean {
        if (other !is NoteListItem) return false
        return detRec.viewType == other.detRec.viewType &&
            detRec.fillDet == other.detRec.fillDet
    }
}
