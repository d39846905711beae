package app.units2

import io.reactivex.functions.Function3

// Maps the stored symbols back to a unit, falling back to a default when none matches.
class QuantityLookup : Function3<String, Int, String, UnitDescriptor> {
    /**
     * Example: ("kg", 100, "km") gives KG_100_KM. Null or unlisted times, or any unknown symbol,
     * gives KG_100_KM.
     */
    override fun apply(t1: String, t2: Int, t3: String): UnitDescriptor {
        val iter = MassVolumePerDistance.values().iterator()
        for (i in iter) {
            if (i.quantityUnitSymbol == t1 &&
                    i.times == t2 &&
                    i.distanceUnitSymbol == t3) {
                return i
            }
        }
        return MassVolumePerDistance.KG_100_KM
    }
}
