package app.units2

import io.reactivex.functions.Function3

// Maps the stored symbols back to a unit, falling back to a default when none matches.
class DistanceLookup : Function3<String, Int, String, UnitDescriptor> {
    /**
     * Example: ("mile", 10, "gge") gives MI_10_GGE. An unmatched triple or null times gives
     * KM_1_KG.
     */
    override fun apply(t1: String, t2: Int, t3: String): UnitDescriptor {
        val iter = DistancePerMassVolume.values().iterator()
        for (i in iter) {
            if (i.distanceUnitSymbol == t1 &&
                    i.times == t2 &&
                        i.quantityUnitSymbol == t3) {
                return i
            }
        }
        return DistancePerMassVolume.KM_1_KG
    }
}
