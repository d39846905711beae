/*
 * Packs many small lambdas into one callable class: the integer given at construction selects a
 * branch, and invoke casts its argument to the type that branch expects. Branches 0 to 9 build
 * labels from a Context through ImportColumn and EntryGroup. The rest test triggers, trip states,
 * strings or flags, and branch 27 turns tags into a sorted list of names.
 */
package app.data

import android.content.Context
import app.navigation.StringComparator
import app.tracking.TripState
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers
import pl.taltaza.motolog.app.analitics.TrapTrigger
import pl.taltaza.motolog.common.model.tag.Tag

class PredicateDispatcher(val type: Int) : (Any?) -> Any? {
    /**
     * A value of another type makes the cast throw ClassCastException. Any type outside 0 to 28
     * reaches the final branch and needs a String.
     */
    override fun invoke(v: Any?): Any? = when (type) {
        0 -> ImportColumn.fuelLabel(v as Context)
        1 -> ImportColumn.quantityLabel(v as Context)
        2 -> ImportColumn.fillVolumeLabel(v as Context)
        3 -> ImportColumn.fillVolumeLabel2(v as Context)
        4 -> ImportColumn.odometerLabel(v as Context)
        5 -> ImportColumn.priceLabel(v as Context)
        6 -> ImportColumn.priceLabel2(v as Context)
        7 -> ImportColumn.costLabel(v as Context)
        8 -> EntryGroup.label(v as Context)
        9 -> EntryGroup.combinedLabel(v as Context)
        10 -> (v as TrapTrigger).active
        11 -> true
        12 -> (v as TrapTrigger).triggered()
        13 -> true
        14 -> (v as TrapTrigger).active
        15 -> (v as TrapTrigger).active
        16 -> (v as ReviewTrapTriggers).getTriggers().any { it.triggered() }
        17 -> (v as TrapTrigger).active
        18 -> (v as TrapTrigger).triggered()
        19 -> (v as TrapTrigger).active
        20 -> (v as TrapTrigger).triggered()
        21 -> v as Boolean
        // 1 maps to false, 2 to true, anything else to null
        22 -> when (v as Int) {
            1 -> false
            2 -> true
            else -> null
        }
        23 -> (v as TripState) != TripState.STOPPED
        24 -> (v as String).isNotEmpty()
        25 -> (v as TripState) == TripState.STOPPED
        26 -> v as Boolean
        27 -> (v as Collection<Tag>).map { it.name }.sortedWith(StringComparator())
        28 -> v as Boolean
        else -> (v as String).isNotEmpty()
    }
}
