/*
 * Value type for two fill-up flags: instances are equal when they are of the same class and both
 * flags match, and hashCode combines the same two fields.
 */
package app.fuel2

class FillEditFlags(val fullTank: Boolean, val missedFuel: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FillEditFlags

        if (fullTank != other.fullTank) return false
        return missedFuel == other.missedFuel
    }

    override fun hashCode(): Int {
        var result = fullTank.hashCode()
        result = 31 * result + missedFuel.hashCode()
        return result
    }
}
