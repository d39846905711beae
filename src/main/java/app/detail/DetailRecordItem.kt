package app.detail

import app.callbacks.BoundFunction
import app.ids.StableIds
import app.recycler.ListItem
import app.records.DetailRecord
import app.ui.actions.TimelineItem
import java.util.Locale

internal class DetailRecordItem(val detRec: DetailRecord) : TimelineItem {
    override val itemId: Long
    override val iconId: Int
        get() = detRec.layoutId
    override val number
        get() = BoundFunction(this, 20)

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
