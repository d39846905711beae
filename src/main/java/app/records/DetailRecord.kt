package app.records

import app.hash.Fnv1Hash
import app.reminders.ReminderDetail
import app.stats.ItemsSource
import app.stats.StatItemKind

/**
 * A reminder's card on the timeline (RecordViewHolder): the reminder and its rows as the reminder display settings
 * choose them. The rows' kinds are the card's items; [layoutId] is the card's view type, the same for records
 * with the same rows and label setting.
 */
internal class DetailRecord(val record: ReminderDetail, val values: List<DetailValue>, private val showLabels: Boolean) : ItemsSource {

    val layoutId: Int = Fnv1Hash.fnv1a32("ReminderDetRec" + values.joinToString { it.field.name } + showLabels)

    override fun getItems(): List<Any?> = values.map { it.field }

    override fun hasItems(): Boolean = showLabels
}

/** One row of a reminder's card: its kind, its figure ([label]) and the text beside it ([value]). */
internal class DetailValue(val field: StatItemKind, val label: String, val value: String)
