/*
 * Enumerates currency-per-distance units as a multiplier of 1, 10 or 100 paired with a distance
 * symbol. setValue splits the named entry into two preferences. observeValue recombines the latest
 * pair of values. fromTimesAndSymbol maps a pair back to an entry, and the combiner falls back to
 * currency per 100 km when no entry matches.
 */
package app.units2

import android.content.Context
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

enum class DistanceCurrencyUnit(val times: Int, val distanceUnitSymbol: String) : UnitDescriptor {
    CURRENCY_1_KM(1, "km"),
    CURRENCY_10_KM(10, "km"),
    CURRENCY_100_KM(100, "km"),
    CURRENCY_1_MI(1, "mile"),
    CURRENCY_10_MI(10, "mile"),
    CURRENCY_100_MI(100, "mile"),
    CURRENCY_1_M(1, "m"),
    CURRENCY_10_M(10, "m"),
    CURRENCY_100_M(100, "m"),
    CURRENCY_1_FT(1, "ft"),
    CURRENCY_10_FT(10, "ft"),
    CURRENCY_100_FT(100, "ft");

    override fun getString(context: Context): String {
        return UnitFormatter.UnitLabels.formatCurrencyPerDistance(
            times, context, distanceUnitSymbol
        )
    }

    override fun id(): String? {
        // The enum name serves as the id that setValue later turns back into an entry through
        // valueOf.
        return name
    }

    override fun setValue(name: String, rxPref: PreferenceStore) {
        // valueOf throws IllegalArgumentException for a name that is not an entry.
        val cu = valueOf(name)
        rxPref.currencyPerDistanceTimes.set(cu.times)
        rxPref.currencyPerDistanceUnit.set(cu.distanceUnitSymbol)
    }

    override fun observeValue(rxPref: PreferenceStore): Observable<UnitDescriptor> {
        // combineLatest emits only once both preferences have produced a value, and again after
        // every change to either one.
        return Observable.combineLatest(
                rxPref.currencyPerDistanceTimes.asObservable(),
                rxPref.currencyPerDistanceUnit.asObservable(),
                CurrencyUnitCombiner())
    }

    class CurrencyUnitCombiner : BiFunction<Int, String, UnitDescriptor> {
        override fun apply(t1: Int, t2: String): UnitDescriptor {
            // For example, (10, "km") gives CURRENCY_10_KM, while (5, "km") matches nothing and
            // gives CURRENCY_100_KM.
            return fromTimesAndSymbol(t1, t2) ?: CURRENCY_100_KM
        }
    }

    companion object {
        /**
         * Scans all twelve entries and returns null when none has both the multiplier and the
         * symbol.
         */
        fun fromTimesAndSymbol(times: Int, distanceUnitSymbol: String): DistanceCurrencyUnit? {
            for (enumEntry in values()) {
                if (enumEntry.times == times && enumEntry.distanceUnitSymbol == distanceUnitSymbol) {
                    return enumEntry
                }
            }
            return null
        }
    }
}
