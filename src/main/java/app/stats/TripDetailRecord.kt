/*
 * Holds a trip's details with its stat items, and derives from those items a list of element
 * definitions and a view type number.
 */
package app.stats

import app.hash.Fnv1Hash
import java.util.ArrayList
import app.vehicle.list.SimpleStatItem
import app.trip2.TripDet

class TripDetailRecord(val det: TripDet, val statList: ArrayList<SimpleStatItem>, val showLabels: Boolean) : ItemsSource {
    val defs: List<Any?>
    val viewType: Int
    override fun getItems(): List<Any?> = defs

    override fun hasItems(): Boolean = showLabels

    init {
        // defs keeps the statList order, one elemDef per item; an empty list gives empty defs.
        defs = statList.map {
            it.elemDef
        }
        // viewType hashes "TripDetRec", the defs joined through DefFormatter(13) and the flag with
        // Fnv1Hash.fnv1a32, so records with the same defs and flag share it whatever det holds.
        viewType = Fnv1Hash.fnv1a32("TripDetRec" + defs.joinToString(transform = DefFormatter(13)) + showLabels)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripDetailRecord) return false

        if (det != other.det) return false
        if (statList != other.statList) return false
        if (showLabels != other.showLabels) return false
        if (defs != other.defs) return false
        if (viewType != other.viewType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = det.hashCode()
        result = 31 * result + statList.hashCode()
        result = 31 * result + showLabels.hashCode()
        result = 31 * result + defs.hashCode()
        result = 31 * result + viewType
        return result
    }

    override fun toString(): String {
        return "TripDetRec(det=$det, statList=$statList, showLabels=$showLabels, defs=$defs, viewType=$viewType)"
    }
}
