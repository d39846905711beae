package app.units2

import io.reactivex.functions.Function3

// Maps the stored symbols back to a unit, falling back to a default when none matches.
class VolumeLookup : Function3<String, Int, String, UnitDescriptor> {
    /**
     * Example: ("us_gal", 10, "mile") gives GAL_US_10_MI. Anything unmatched, including null
     * times, gives L_100_KM.
     */
    override fun apply(t1: String, t2: Int, t3: String): UnitDescriptor {
        val iter = VolumePerDistance.values().iterator()
        for (i in iter) {
            if (i.quantityUnitSymbol == t1 &&
                    i.times == t2 &&
                        i.distanceUnitSymbol == t3) {
                return i
            }
        }
        return VolumePerDistance.L_100_KM
    }
}
