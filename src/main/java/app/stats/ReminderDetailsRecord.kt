/*
 * Pairs a reminder's details with the stat items built for it, exposes those items' display
 * definitions as an ItemsSource, and derives a hashed cacheKey from the definitions, the label
 * flag and the reminder's state.
 */
package app.stats

import app.hash.fnv1a
import app.reminders.ReminderDetail
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem

data class ReminderDetailsRecord(
    val details: ReminderDetail, val statList: ArrayList<SimpleStatItem>,
    val showLabels: Boolean
) : ItemsSource {
    /**
     * Computed once at construction from statList, so later changes to that ArrayList are not
     * reflected in items or in cacheKey.
     */
    override val items: List<DisplaySettingsElem> = statList.map { it.elemDef }
    /**
     * Mirrors showLabels only, regardless of whether items is empty.
     */
    override val hasItems: Boolean
        get() = showLabels
    /**
     * Built from each definition's text, showLabels, the done flag and the notified flag, then
     * hashed with fnv1a; two records differing only in other details fields get the same key.
     */
    val cacheKey: Int =
        "ReminderDetRec${items.joinToString { it.definition.toString() }}$showLabels${details.reminder.isDone}${details.notified}".fnv1a()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReminderDetailsRecord) return false
        return details == other.details &&
                statList == other.statList &&
                showLabels == other.showLabels &&
                items == other.items &&
                cacheKey == other.cacheKey
    }

    /**
     * Combines the same five fields that equals compares, so equal records always produce equal
     * hash codes.
     */
    override fun hashCode(): Int {
        var result = details.hashCode()
        result = 31 * result + statList.hashCode()
        result = 31 * result + showLabels.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + cacheKey
        return result
    }

    override fun toString(): String {
        return "ReminderDetRec(det=$details, statList=$statList, showLabels=$showLabels, defs=${items}, viewType=$cacheKey)"
    }


}
