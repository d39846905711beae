/*
 * Enumerates distance-per-currency units as a distance symbol paired with a currency multiplier of
 * 1, 10 or 100. setValue splits the named entry into two preferences. observeValue recombines
 * their latest values into a unit. fromSymbolAndTimes maps a pair back to an entry, with the
 * combiner falling back to km per 1 currency unit when no entry matches.
 */
package app.units2

import android.content.Context
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

enum class DistanceUnitCurrency(
        val distanceUnitSymbol: String, val times: Int
) : UnitDescriptor {

    KM_1_CURRENCY("km", 1),
    KM_10_CURRENCY("km", 10),
    KM_100_CURRENCY("km", 100),
    MI_1_CURRENCY("mile", 1),
    MI_10_CURRENCY("mile", 10),
    MI_100_CURRENCY("mile", 100),
    M_1_CURRENCY("m", 1),
    M_10_CURRENCY("m", 10),
    M_100_CURRENCY("m", 100),
    FT_1_CURRENCY("ft", 1),
    FT_10_CURRENCY("ft", 10),
    FT_100_CURRENCY("ft", 100);

    override fun getString(context: Context): String? {
        return UnitFormatter.UnitLabels.formatDistancePerCurrency(
                times, context, distanceUnitSymbol
        )
    }

    override fun id(): String? {
        return name
    }

    override fun setValue(name: String, rxPref: PreferenceStore) {
        // valueOf throws IllegalArgumentException for a name that is not an entry.
        val cu = valueOf(name)
        rxPref.distancePerCurrencyUnit.set(cu.distanceUnitSymbol)
        rxPref.distancePerCurrencyTimes.set(cu.times)
    }

    override fun observeValue(rxPref: PreferenceStore): Observable<UnitDescriptor> {
        // The explicit type arguments put the symbol first and the multiplier second, matching
        // UnitSymbolCombiner's parameter order.
        return Observable.combineLatest<String, Int, UnitDescriptor>(
                rxPref.distancePerCurrencyUnit.asObservable(),
                rxPref.distancePerCurrencyTimes.asObservable(),
                UnitSymbolCombiner()
        )
    }

    class UnitSymbolCombiner : BiFunction<String, Int, UnitDescriptor> {

        override fun apply(t1: String, t2: Int): UnitDescriptor {
            // For example, ("ft", 100) gives FT_100_CURRENCY, while ("km", 5) matches nothing and
            // gives KM_1_CURRENCY.
            return fromSymbolAndTimes(t1, t2) ?: KM_1_CURRENCY
        }
    }

    companion object {
        /**
         * Scans all twelve entries and returns null unless both the symbol and the multiplier
         * match.
         */
        fun fromSymbolAndTimes(distanceUnitSymbol: String, times: Int): DistanceUnitCurrency? {
            for (cu in values()) {
                if (cu.distanceUnitSymbol == distanceUnitSymbol && cu.times == times) {
                    return cu
                }
            }
            return null
        }
    }
}
