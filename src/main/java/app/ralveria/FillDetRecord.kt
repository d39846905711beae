/*
 * Wraps a FillDet together with the stats shown with it, turning each SimpleStatItem into a
 * LabeledRow that serves as the item list of an ItemsSource. viewType is an FNV-1a 32-bit hash of
 * a string built from each row's name and icon, the label flag and the draft flag. Records with
 * the same rows and flags therefore get the same number.
 */
package app.ralveria

import app.stats.ItemsSource
import app.hash.Fnv1Hash
import app.vehicle.list.SimpleStatItem

class FillDetRecord (val fillDet: FillDet, val statList: ArrayList<SimpleStatItem>, val showLabels: Boolean) : ItemsSource {
    val defs: List<LabeledRow> = statList.map { s: SimpleStatItem ->
        LabeledRow(
                s
        )
    }

    // view type derived from the row contents and flags
    @Suppress("UNCHECKED_CAST")
    val viewType: Int = Fnv1Hash.fnv1a32("FillDetRec${defs.joinToString { "${it.name}${it.iconResId}" }}$showLabels${fillDet.isDraftStatic}")

    override fun getItems (): List<*> {
        return defs
    }

    /**
     * Reports items only when labels are shown, even though getItems returns the rows either way.
     */
    override fun hasItems (): Boolean {
        return showLabels
    }

    override fun hashCode (): Int {
        var result = fillDet.hashCode()
        result = 31 * (31 * (31 * result + statList.hashCode()) + if (showLabels) 1231 else 1237)
        result = 31 * (result + defs.hashCode())
        result = result + viewType
        return result
    }

    override fun equals (other: Any?): Boolean {
        if (this === other) return true
        if (other !is FillDetRecord) return false
        val other: FillDetRecord = other
        return fillDet == other.fillDet && statList == other.statList && showLabels == other.showLabels && defs == other.defs && viewType == other.viewType
    }

    override fun toString (): String {
        return "FillDetRec(fillDet=${fillDet.toString()}, statList=${statList.toString()}, " + "showLabels=$showLabels, defs=${defs.toString()}, viewType=$viewType)"
    }
}
