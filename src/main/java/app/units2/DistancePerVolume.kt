/*
 * Enumerates efficiency units of distance per 1, 10 or 100 litres, US gallons or UK gallons, each
 * kept as three preferences. setValue writes a constant's distance symbol, multiplier and volume
 * symbol. observeValue rebuilds the constant from those three through DistanceVolumeLookup. id()
 * returns the name that setValue parses.
 */
package app.units2

import android.content.Context
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import io.reactivex.Observable

enum class DistancePerVolume(val distanceUnitSymbol: String,
                                 val times:Int,
                                 val quantityUnitSymbol: String): UnitDescriptor {
    /**
     * Each of the four distance groups covers 1, 10 and 100 for all three volume symbols, giving
     * 36 distinct triples.
     */
    KM_1_L("km",1 ,"litres"),
    KM_10_L("km", 10, "litres"),
    KM_100_L("km",100, "litres"),

    KM_1_GAL_US("km",1, "us_gal" ),
    KM_10_GAL_US("km",10, "us_gal"),
    KM_100_GAL_US("km",100, "us_gal"),

    KM_1_GAL_UK("km",1, "uk_gal" ),
    KM_10_GAL_UK("km",10, "uk_gal"),
    KM_100_GAL_UK("km",100, "uk_gal"),


    MI_1_L("mile",1, "litres" ),
    MI_10_L("mile",10, "litres"),
    MI_100_L("mile", 100, "litres"),
    MI_1_GAL_US("mile", 1, "us_gal"),
    MI_10_GAL_US("mile",10, "us_gal"),
    MI_100_GAL_US("mile",100, "us_gal"),

    MI_1_GAL_UK("mile",1, "uk_gal"),
    MI_10_GAL_UK("mile",10, "uk_gal"),
    MI_100_GAL_UK("mile",100, "uk_gal"),

    M_1_L("m", 1, "litres"),
    M_10_L("m",10, "litres"),
    M_100_L("m",100, "litres"),
    M_1_GAL_US("m",1, "us_gal"),
    M_10_GAL_US("m",10, "us_gal"),
    M_100_GAL_US("m",100, "us_gal"),
    M_1_GAL_UK("m",1, "uk_gal"),
    M_10_GAL_UK("m",10, "uk_gal"),
    M_100_GAL_UK("m",100, "uk_gal"),


    FT_1_L("ft",1, "litres"),
    FT_10_L("ft",10, "litres"),
    FT_100_L("ft",100, "litres"),
    FT_1_GAL_US("ft",1, "us_gal"),
    FT_10_GAL_US("ft",10, "us_gal"),
    FT_100_GAL_US("ft",100, "us_gal"),
    FT_1_GAL_UK("ft",1, "uk_gal"),
    FT_10_GAL_UK("ft",10, "uk_gal"),
    FT_100_GAL_UK("ft",100, "uk_gal");


    override fun getString(context: Context): String {
        return UnitFormatter.formatDistancePerVolume(context,times, distanceUnitSymbol, quantityUnitSymbol)
    }

    override fun id(): String {
        return name
    }

    /**
     * The third source is getEfficiencyVolumeUnit, not the mass-or-volume preference that
     * DistancePerMassVolume reads, so the two families keep separate quantity symbols. ("ft", 100,
     * "uk_gal") maps to FT_100_GAL_UK. A multiplier other than 1, 10 or 100 yields MI_1_GAL_US.
     */
    override fun observeValue(rxPref: PreferenceStore): Observable<UnitDescriptor>  {
         return Observable.combineLatest(rxPref.getEfficiencyDistanceUnit().asObservable(),
                rxPref.getEfficiencyTimes().asObservable(),
                rxPref.getEfficiencyVolumeUnit().asObservable(),
                DistanceVolumeLookup())
    }

    /**
     * valueOf throws IllegalArgumentException for any name outside this enum, including
     * DistancePerMassVolume-only names such as KM_1_KG.
     */
    override fun setValue(name: String, rxPref: PreferenceStore ) {
        val unit = DistancePerVolume.valueOf(name)
        rxPref.getEfficiencyDistanceUnit().set(unit.distanceUnitSymbol)
        rxPref.getEfficiencyTimes().set(unit.times)
        rxPref.getEfficiencyVolumeUnit().set(unit.quantityUnitSymbol)
    }
}
