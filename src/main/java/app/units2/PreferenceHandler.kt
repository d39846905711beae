/*
 * Handles preference changes and clicks for MainPreferenceFragment. A change applies a numeric
 * string as the current theme, whatever the kind. A click takes the current vehicle and hands it
 * to VehicleAction kinds, which either open the vehicle or load its trip report definitions and
 * then open a report screen.
 */
package app.units2

import androidx.preference.Preference
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import app.theme.ThemeManager
import pl.taltaza.motolog.app.ui.preference.MainPreferenceFragment

class PreferenceHandler(
    private val fragment: MainPreferenceFragment,
    private val kind: Int
) : Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val value = newValue as? String
        if (value != null) {
            val themeManager = fragment.themeProvider as ThemeManager
            // Only numeric values select a theme
            val themeId = value.toIntOrNull()
            if (themeId != null) {
                themeManager.setCurrentTheme(themeId)
            }
        }
        // Returning true lets the preference keep the new value even when it is not a number. For
        // example, "2" sets theme 2, while "dark" changes nothing but is still kept.
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            1 -> {
                val vehicleObservable = fragment.currentVehicleHolder.vehicleObservable
                // firstOrError takes one vehicle and signals an error if the stream completes
                // without emitting one.
                val firstVehicle = vehicleObservable.firstOrError()
                // Kind 1 loads definitions with VehicleAction kind 3 and opens the details screen
                // with kind 4. The else branch pairs kinds 0 and 1 the same way to open the trip
                // report. Both observe on the main thread before the navigating subscriber runs.
                val bound = fragment.bindToLifecycle(
                    firstVehicle.flatMapMaybe { VehicleAction(fragment, 3)(it) as Maybe<*> }.observeOn(AndroidSchedulers.mainThread())
                )
                bound.subscribe { VehicleAction(fragment, 4)(it) }
                return true
            }
            2 -> {
                val vehicleObservable = fragment.currentVehicleHolder.vehicleObservable
                val firstVehicle = vehicleObservable.firstOrError()
                firstVehicle.subscribe { vehicle -> VehicleAction(fragment, 2)(vehicle) }
                return true
            }
            else -> {
                val vehicleObservable = fragment.currentVehicleHolder.vehicleObservable
                val firstVehicle = vehicleObservable.firstOrError()
                val withTripReportDef = fragment.bindToLifecycle(
                    firstVehicle.flatMapMaybe { VehicleAction(fragment, 0)(it) as Maybe<*> }.observeOn(AndroidSchedulers.mainThread())
                )
                withTripReportDef.subscribe { VehicleAction(fragment, 1)(it) }
                return true
            }
        }
    }
}
