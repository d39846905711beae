package app.units2

import android.content.Context
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import f5.G_2
import Q4.s_2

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

    override fun observeValue(rxPref: PreferenceStore): s_2<UnitDescriptor> {
        val toUnit = { distanceUnitSymbol: String -> fromSymbol(distanceUnitSymbol) }
        return G_2(rxPref.distanceUnit.asObservable(), toUnit, 2)
    }

    override fun setValue(name: String, rxPref: PreferenceStore) {
        // Stores the symbol rather than the constant name, e.g. MI writes "mile".
        rxPref.distanceUnit.b(valueOf(name).distanceUnitSymbol)
    }

    companion object {
        /**
         * An unknown symbol maps to KM, so this never returns null and the observed stream always
         * yields a unit.
         */
        fun fromSymbol(distanceUnitSymbol: String): UnitDescriptor {
            for (enumEntry in values()) {
                if (enumEntry.distanceUnitSymbol == distanceUnitSymbol) {
                    return enumEntry
                }
            }
            return KM
        }
    }
}
