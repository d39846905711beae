/*
 * Models speed units as pairs of distance and time symbols, renders each as a localized label, and
 * stores a choice as two separate preference values. setValue writes both symbols for a named
 * constant, while observeValue combines the two preference streams and uses Resolver to map each
 * pair back to a constant.
 */
package app.units2

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import app.fuel.PreferenceStore
import pl.taltaza.motolog.app.R

import android.content.Context

enum class SpeedUnit(
        val distanceUnitSymbol: String,
        val timeUnitSymbol: String
) : UnitDescriptor {

    KM_H("km", "h"), MI_H("mile", "h"), KM_S("km", "s"), KM_M("km", "m"),
    MI_S("mile", "s"), MI_M("mile", "m"), M_S("m", "s"), M_M("m", "m"), M_H("m", "h"),
    FT_S("ft", "s"), FT_M("ft", "m"), FT_H("ft", "h");

    override fun id(): String = name

    override fun getString(context: Context): String {
        // Minutes keep their raw symbol; hours and anything unknown use the hours notation
        val timeUnit = when (timeUnitSymbol) {
            "s" -> context.getString(R.string.seconds_short)
            "m" -> timeUnitSymbol
            "h" -> context.getString(R.string.hours_short)
            else -> context.getString(R.string.hours_short)
        }
        // Miles use the compact "mp" prefix, so MI_H gives "mp" followed by the hours string; an
        // unknown distance symbol falls back to kilometres.
        return when (distanceUnitSymbol) {
            "km" -> context.getString(R.string.kilometers_short) + "/" + timeUnit
            "mile" -> "mp" + timeUnit
            "m" -> context.getString(R.string.meters_short) + "/" + timeUnit
            "ft" -> context.getString(R.string.feet_short) + "/" + timeUnit
            else -> context.getString(R.string.kilometers_short) + "/" + timeUnit
        }
    }

    override fun observeValue(rxPref: PreferenceStore): Observable<UnitDescriptor> {
        // Emits once both streams have emitted, then again whenever either one changes.
        return Observable.combineLatest<String, String, UnitDescriptor>(
                rxPref.speedDistanceUnit.asObservable(),
                rxPref.speedTimeUnit.asObservable(),
                Resolver()
        )
    }

    override fun setValue(name: String, rxPref: PreferenceStore) {
        // valueOf throws IllegalArgumentException on an unknown name before either preference is
        // written.
        val speed = valueOf(name)
        rxPref.speedDistanceUnit.set(speed.distanceUnitSymbol)
        rxPref.speedTimeUnit.set(speed.timeUnitSymbol)
    }

    class Resolver : BiFunction<String, String, SpeedUnit> {
        override fun apply(t1: String, t2: String): SpeedUnit {
            // An unmatched pair such as ("km", "d") resolves to KM_H.
            return SpeedUnit.values().find {
                it.distanceUnitSymbol == t1 && it.timeUnitSymbol == t2
            } ?: KM_H
        }
    }

    companion object
}
