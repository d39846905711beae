/*
 * Enumerates consumption units of litres, kg, m3 or gge per 1, 10 or 100 km, mile, m or ft, each
 * kept as three preferences. setValue writes a constant's quantity symbol, multiplier and distance
 * symbol. observeValue reads them back in that order, and QuantityLookup returns the matching
 * constant or KG_100_KM. id() gives the enum name that setValue accepts.
 */
package app.units2

import android.content.Context
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import io.reactivex.Observable

/**
 * Quantity comes first here, the reverse of the efficiency enums. QuantityLookup compares its
 * first argument with quantityUnitSymbol, so the order of sources in observeValue must stay
 * quantity, multiplier, distance.
 */
enum class MassVolumePerDistance(val quantityUnitSymbol: String,
                                 val times:Int,
                                 val distanceUnitSymbol: String): UnitDescriptor {
    /**
     * Each quantity symbol has twelve constants, four distances by three multipliers, giving 48
     * distinct triples in all.
     */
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

    KG_1_KM("kg", 1, "km" ),
    KG_10_KM("kg", 10, "km"),
    KG_100_KM("kg",100, "km"),
    KG_1_MI("kg",1, "mile"),
    KG_10_MI("kg",10, "mile"),
    KG_100_MI("kg", 100, "mile"),
    KG_1_M("kg", 1, "m" ),
    KG_10_M("kg", 10, "m"),
    KG_100_M("kg", 100, "m"),
    KG_1_FT("kg", 1,"ft"),
    KG_10_FT("kg",10, "ft"),
    KG_100_FT("kg", 100,"ft"),

    M3_1_KM("m3", 1, "km" ),
    M3_10_KM("m3", 10, "km"),
    M3_100_KM("m3", 100, "km"),
    M3_1_MI("m3", 1, "mile"),
    M3_10_MI("m3", 10, "mile"),
    M3_100_MI("m3", 100, "mile"),
    M3_1_M("m3",1, "m" ),
    M3_10_M("m3", 10, "m"),
    M3_100_M("m3", 100, "m"),
    M3_1_FT("m3", 1, "ft"),
    M3_10_FT("m3", 10, "ft"),
    M3_100_FT("m3", 100, "ft"),

    GGE_1_KM("gge",1, "km" ),
    GGE_10_KM("gge",10, "km"),
    GGE_100_KM("gge",100, "km"),
    GGE_1_MI("gge", 1, "mile"),
    GGE_10_MI("gge",10, "mile"),
    GGE_100_MI("gge", 100, "mile"),
    GGE_1_M("gge", 1, "m" ),
    GGE_10_M("gge", 10, "m" ),
    GGE_100_M("gge",100, "m"),
    GGE_1_FT("gge", 1, "ft"),
    GGE_10_FT("gge", 10, "ft"),
    GGE_100_FT("gge", 100, "ft");

    override fun id(): String {
        return name
    }

    override fun getString(context: Context): String {
        return UnitFormatter.formatVolumePerDistance(context,times, quantityUnitSymbol, distanceUnitSymbol)
    }

    override fun observeValue(rxPref: PreferenceStore): Observable<UnitDescriptor> {

        // The multiplier and distance preferences are shared with VolumePerDistance; only the
        // quantity preference differs. ("m3", 10, "mile") emits M3_10_MI. An unmatched triple
        // emits KG_100_KM.
        return Observable.combineLatest(rxPref.getConsumptionMassVolumeUnit().asObservable(),
                rxPref.getConsumptionTimes().asObservable(),
                rxPref.getConsumptionDistanceUnit().asObservable(),
                QuantityLookup())
    }

    override fun setValue(name: String, rxPref: PreferenceStore) {
        val unit = MassVolumePerDistance.valueOf(name)

        // valueOf above has already thrown for an unknown name, so in that case none of these
        // writes runs.
        rxPref.getConsumptionMassVolumeUnit().set(unit.quantityUnitSymbol)
        rxPref.getConsumptionTimes().set(unit.times)
        rxPref.getConsumptionDistanceUnit().set(unit.distanceUnitSymbol)
    }
}
