/*
 * Value holder for one stat row: its display-settings element, position, text value, unit, an
 * optional enabled flag and an optional note. The definition defaults to the element's own
 * definition, read once at construction. equals and hashCode are written by hand so that both
 * cover the same set of fields.
 */
package app.vehicle.list

import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem

class SimpleStatItem(
        val displaySettingsElem: DisplaySettingsElem,
        val position: Int,
        val value: String,
        val unit: String = "",
        val enabled: Boolean? = null,
        val note: String? = null,
        val displaySettingsElemDef: DetailItem = displaySettingsElem.definition
) {

    /** The stat's definition, under the name the row holders read it by. */
    val elemDef: DetailItem get() = displaySettingsElemDef

    // enabled is left out of equality and the hash code.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared rather than using is, so an instance of a subclass never
        // equals a SimpleStatItem.
        if (javaClass != other?.javaClass) return false
        other as SimpleStatItem
        if (displaySettingsElem != other.displaySettingsElem) return false
        if (position != other.position) return false
        if (value != other.value) return false
        if (unit != other.unit) return false
        if (displaySettingsElemDef != other.displaySettingsElemDef) return false
        if (note != other.note) return false
        return true
    }

    override fun hashCode(): Int {
        var result = displaySettingsElem.hashCode()
        // This is the usual fold with a multiplier of 31 over the same fields that equals
        // compares, so equal items hash alike; a null note adds 0.
        result = 31 * result + position
        result = 31 * result + value.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + displaySettingsElemDef.hashCode()
        result = 31 * result + (note?.hashCode() ?: 0)
        return result
    }
}
