/*
 * Enumerates consumption units of litres, US gallons or UK gallons per 1, 10 or 100 km, mile, m or
 * ft, each kept as three preferences. setValue writes a constant's volume symbol, multiplier and
 * distance symbol. observeValue reads them back, and VolumeLookup returns the matching constant or
 * L_100_KM. id() returns the name that setValue parses.
 */
package app.units2

import android.content.Context
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import io.reactivex.Observable

enum class VolumePerDistance(val quantityUnitSymbol: String,
                                   val times:Int,
                                   val distanceUnitSymbol: String): UnitDescriptor {
    L_1_KM("litres",1 ,"km" ),
    L_10_KM("litres",10 , "km"),
    L_100_KM("litres", 100, "km"),
    L_1_MI("litres", 1, "mile"),
    L_10_MI("litres", 10, "mile"),
    L_100_MI("litres", 100, "mile"),
    L_1_M("litres", 1, "m" ),
    L_10_M("litres", 10, "m"),
    L_100_M("litres", 100, "m"),
    L_1_FT("litres",1, "ft"),
    L_10_FT("litres", 10, "ft"),
    L_100_FT("litres", 100, "ft"),


    /**
     * Each volume symbol has twelve constants, four distances by three multipliers, giving 36
     * distinct triples.
     */
    GAL_US_1_KM("us_gal", 1, "km" ),
    GAL_US_10_KM("us_gal", 10, "km"),
    GAL_US_100_KM("us_gal",100, "km"),
    GAL_US_1_MI("us_gal",1, "mile"),
    GAL_US_10_MI("us_gal",10, "mile"),
    GAL_US_100_MI("us_gal", 100, "mile"),
    GAL_US_1_M("us_gal", 1, "m" ),
    GAL_US_10_M("us_gal", 10, "m"),
    GAL_US_100_M("us_gal", 100, "m"),
    GAL_US_1_FT("us_gal", 1,"ft"),
    GAL_US_10_FT("us_gal",10, "ft"),
    GAL_US_100_FT("us_gal", 100,"ft"),

    GAL_UK_1_KM("uk_gal", 1, "km" ),
    GAL_UK_10_KM("uk_gal", 10, "km"),
    GAL_UK_100_KM("uk_gal",100, "km"),
    GAL_UK_1_MI("uk_gal",1, "mile"),
    GAL_UK_10_MI("uk_gal",10, "mile"),
    GAL_UK_100_MI("uk_gal", 100, "mile"),
    GAL_UK_1_M("uk_gal", 1, "m" ),
    GAL_UK_10_M("uk_gal", 10, "m"),
    GAL_UK_100_M("uk_gal", 100, "m"),
    GAL_UK_1_FT("uk_gal", 1,"ft"),
    GAL_UK_10_FT("uk_gal",10, "ft"),
    GAL_UK_100_FT("uk_gal", 100,"ft");

    override fun id(): String {
        return name
    }

    override fun getString(context: Context): String {
        return UnitFormatter.formatVolumePerDistance(context,times, quantityUnitSymbol, distanceUnitSymbol)
    }

    override fun observeValue(rxPref: PreferenceStore): Observable<UnitDescriptor> {

        // The result is the same whichever constant it is called on. combineLatest waits until all
        // three preferences have emitted. ("us_gal", 100, "mile") gives GAL_US_100_MI, while
        // ("kg", 100, "km") matches nothing here and gives L_100_KM.
        return Observable.combineLatest(rxPref.getConsumptionVolumeUnit().asObservable(),
                            rxPref.getConsumptionTimes().asObservable(),
                            rxPref.getConsumptionDistanceUnit().asObservable(),
                        VolumeLookup())
    }

    /**
     * valueOf throws IllegalArgumentException for any name outside this enum, such as KG_100_KM.
     */
    override fun setValue(name: String, rxPref: PreferenceStore) {
        val unit = VolumePerDistance.valueOf(name)

        // The times and distance preferences written next are the same ones MassVolumePerDistance
        // writes, so choosing a unit here also changes what that enum reads back.
        rxPref.getConsumptionVolumeUnit().set(unit.quantityUnitSymbol)
        rxPref.getConsumptionTimes().set(unit.times)
        rxPref.getConsumptionDistanceUnit().set(unit.distanceUnitSymbol)
    }
}
