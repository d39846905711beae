/*
 * Enumerates distance units by symbol, backed by a single preference. setValue stores the named
 * entry's symbol. observeValue maps each stored symbol back to an entry, and fromSymbol falls back
 * to KM for a symbol no entry has.
 */
package app.units2

import android.content.Context
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import io.reactivex.Observable

enum class DistanceUnit(val distanceUnitSymbol: String) : UnitDescriptor {

    KM("km"),
    MI("mile"),
    M("m"),
    FT("ft");

    override fun getString(context: Context): String? {
        return UnitFormatter.UnitLabels.getLocalizedDistanceUnit(context, distanceUnitSymbol)
    }

    override fun id(): String? {
        return name
    }

    override fun observeValue(rxPref: PreferenceStore): Observable<UnitDescriptor> {
        val toUnit = { distanceUnitSymbol: String -> fromSymbol(distanceUnitSymbol) }
        return rxPref.distanceUnit.asObservable().map(toUnit)
    }

    override fun setValue(name: String, rxPref: PreferenceStore) {
        // valueOf throws IllegalArgumentException for a name that is not an entry.
        rxPref.distanceUnit.set(valueOf(name).distanceUnitSymbol)
    }

    companion object {
        fun fromSymbol(distanceUnitSymbol: String): UnitDescriptor {
            for (enumEntry in values()) {
                if (enumEntry.distanceUnitSymbol == distanceUnitSymbol) {
                    return enumEntry
                }
            }
            // For example, "mile" gives MI, while an unmatched string such as "miles" gives KM.
            return KM
        }
    }
}
