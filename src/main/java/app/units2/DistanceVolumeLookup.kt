package app.units2

import io.reactivex.functions.Function3

// Maps the stored symbols back to a unit, falling back to a default when none matches.
class DistanceVolumeLookup : Function3<String, Int, String, UnitDescriptor> {
    /**
     * Example: ("km", 100, "litres") gives KM_100_L. Null times never equals an Int, so it falls
     * through to MI_1_GAL_US.
     */
    override fun apply(t1: String, t2: Int, t3: String): UnitDescriptor {
        val iter = DistancePerVolume.values().iterator()
        for (i in iter) {
            if (i.distanceUnitSymbol == t1 &&
                    i.times == t2 &&
                        i.quantityUnitSymbol == t3) {
                return i
            }
        }
        return DistancePerVolume.MI_1_GAL_US
    }
}
