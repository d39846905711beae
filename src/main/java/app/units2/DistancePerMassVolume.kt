/*
 * Enumerates efficiency units of distance per 1, 10 or 100 of litres, kg, m3 or gge, each kept as
 * three preferences. setValue splits a constant into distance symbol, multiplier and quantity
 * symbol and writes them. observeValue reads the same three back, and DistanceLookup picks the
 * constant whose fields match. id() returns the enum name that setValue parses.
 */
package app.units2

import android.content.Context
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import io.reactivex.Observable

enum class DistancePerMassVolume(val distanceUnitSymbol: String,
                                 val times:Int,
                                 val quantityUnitSymbol: String): UnitDescriptor {

    /**
     * Each distance group covers 1, 10 and 100 for all four quantity symbols, so every triple is
     * distinct and the lookup finds at most one match.
     */
    KM_1_L("km",1 ,"litres"),
    KM_10_L("km", 10, "litres"),
    KM_100_L("km",100, "litres"),
    KM_1_KG("km",1, "kg" ),
    KM_10_KG("km",10, "kg"),
    KM_100_KG("km",100, "kg"),
    KM_1_M3("km", 1, "m3"),
    KM_10_M3("km",10, "m3"),
    KM_100_M3("km",100, "m3"),
    KM_1_GGE("km",1, "gge"),
    KM_10_GGE("km", 10, "gge"),
    KM_100_GGE("km",100, "gge"),

    MI_1_L("mile",1, "litres" ),
    MI_10_L("mile",10, "litres"),
    MI_100_L("mile", 100, "litres"),
    MI_1_KG("mile", 1, "kg"),
    MI_10_KG("mile",10, "kg"),
    MI_100_KG("mile",100, "kg"),
    MI_1_M3("mile", 1, "m3"),
    MI_10_M3("mile", 10, "m3"),
    MI_100_M3("mile", 100, "m3"),
    MI_1_GGE("mile", 1, "gge"),
    MI_10_GGE("mile", 10, "gge"),
    MI_100_GGE("mile", 100, "gge"),

    M_1_L("m", 1, "litres"),
    M_10_L("m",10, "litres"),
    M_100_L("m",100, "litres"),
    M_1_KG("m",1, "kg"),
    M_10_KG("m",10, "kg"),
    M_100_KG("m",100, "kg"),
    M_1_M3("m",1, "m3"),
    M_10_M3("m",10, "m3"),
    M_100_M3("m",100, "m3"),
    M_1_GGE("m",1, "gge"),
    M_10_GGE("m",10, "gge"),
    M_100_GGE("m",100, "gge"),

    FT_1_L("ft",1, "litres"),
    FT_10_L("ft",10, "litres"),
    FT_100_L("ft",100, "litres"),
    FT_1_KG("ft", 1, "kg"),
    FT_10_KG("ft",10, "kg"),
    FT_100_KG("ft", 100, "kg"),
    FT_1_M3("ft",1, "m3"),
    FT_10_M3("ft",10, "m3"),
    FT_100_M3("ft",100, "m3"),
    FT_1_GGE("ft",1, "gge"),
    FT_10_GGE("ft", 10, "gge"),
    FT_100_GGE("ft",100, "gge");





    override fun getString(context: Context): String {
        return UnitFormatter.formatDistancePerVolume(context,times, distanceUnitSymbol, quantityUnitSymbol)
    }

    override fun id(): String {
        return name
    }

    /**
     * The result is the same whichever constant it is called on. combineLatest emits only after
     * all three preferences have emitted. ("mile", 10, "kg") maps to MI_10_KG, while a multiplier
     * of 5 matches nothing and gives KM_1_KG.
     */
    override fun observeValue(rxPref: PreferenceStore): Observable<UnitDescriptor> {
         return Observable.combineLatest(rxPref.getEfficiencyDistanceUnit().asObservable(),
                rxPref.getEfficiencyTimes().asObservable(),
                rxPref.getEfficiencyMassVolumeUnit().asObservable(),
                DistanceLookup())
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown name. The distance and multiplier
     * preferences are shared with DistancePerVolume. The three writes are separate calls, so the
     * stored triple is complete only after the last one.
     */
    override fun setValue(name: String, rxPref: PreferenceStore) {
        val unit = DistancePerMassVolume.valueOf(name)
        rxPref.getEfficiencyDistanceUnit().set(unit.distanceUnitSymbol)
        rxPref.getEfficiencyTimes().set(unit.times)
        rxPref.getEfficiencyMassVolumeUnit().set(unit.quantityUnitSymbol)
    }
}
