/*
 * Wraps one BillDetRec as a timeline entry: its id, date and search text come from the bill, and
 * its view type comes from the record. isSameAs decides whether two entries show the same content.
 */
package app.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import app.consumers.ButtonGroupBinding
import pl.taltaza.motolog.app.R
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
     * Computed once from the bill id alone, so entries for the same bill share it.
     */
    override val itemId: Long = Fnv1Hash.fnv1a64(detRec.det.bill.id)
    override fun date(): Long = detRec.det.bill.date
    /**
     * Each field is lowercased, then searched case-sensitively, so queryText matches only in
     * lowercase form: a note "Oil Change" matches "oil ch" but not "Oil". The note, the date text
     * and every bill item's name and tag names are tried in turn, and the first hit returns true.
     */
    @Suppress("DEPRECATION")
    override fun matchesQuery(queryText: String): Boolean {
        if (detRec.det.note.lowercase().contains(queryText, false)) return true
        if (detRec.det.date2Lines.lowercase().contains(queryText, false)) return true
        for (item in detRec.det.bill.billItems) {
            if (item.name.lowercase().contains(queryText, false)) return true
            for (tag in item.tags.values) {
                if (tag.name.lowercase().contains(queryText, false)) return true
            }
        }
        return false
    }
    override fun viewType(): Int = detRec.viewType
    override fun id(): String = detRec.det.bill.id
    // The row's holder, built as ActionDispatcher's kind 17 builds it (that dispatcher stays out of the build).
    override fun action(): ItemAction = { parent -> BillDetailViewHolder(ButtonGroupBinding.bind(LayoutInflater.from((parent as ViewGroup).context).inflate(R.layout.timeline_detail_card, parent, false)),
        detRec, detRec.iconImageBackgroundAttrResId, detRec.iconBackgroundResId, detRec.det.isLocal, detRec.det.isDraftStatic, detRec.plannedIconResId) }
    /**
     * Only viewType and det are compared, so other BillDetRec fields such as statList are ignored.
     */
    override fun isSameAs(other: ListItem): Boolean {
        if (other !is BillListItem) return false
        return detRec.viewType == other.detRec.viewType &&
            detRec.det == other.detRec.det
    }
}
