package app.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import app.consumers.ButtonGroupBinding
import app.ids.StableIds
import app.recycler.ListItem
import app.records.DetailRecord
import callbacks.ItemAction
import pl.taltaza.motolog.app.R
import app.ui.actions.TimelineItem
import java.util.Locale

internal class DetailRecordItem(val detRec: DetailRecord) : TimelineItem {
    override val itemId: Long
    override val layoutResId: Int
        get() = detRec.layoutId
    // The card's holder, built as ActionDispatcher's kind 20 builds it (that dispatcher stays out of the build); the
    // reminder's details carry no trips, so the first flag is off, and an archived reminder's card is compact.
    override fun action(): ItemAction =
        { parent -> RecordViewHolder(ButtonGroupBinding.bind(LayoutInflater.from((parent as ViewGroup).context).inflate(R.layout.timeline_detail_card, parent, false)), detRec, false, detRec.record.reminder.isDone) }

    override fun id(): String = detRec.record.entity.id

    override fun timestamp(): Long = detRec.record.entity.date
    /**
     * Only the fields are lowercased; queryText is used as given, so callers pass it in lowercase.
     */
    override fun matches(queryText: String): Boolean =
        detRec.record.entity.note.lowercase(Locale.getDefault()).contains(queryText) ||
            detRec.record.title.lowercase(Locale.getDefault()).contains(queryText)

    override fun isSameContent(other: ListItem): Boolean = other is DetailRecordItem && detRec.layoutId == other.detRec.layoutId &&
        detRec.record == other.detRec.record

    init {
        // Derived from the entity id, so the same record keeps the same item id across list
        // rebuilds.
        itemId = StableIds.of(detRec.record.entity.id)
    }
}
