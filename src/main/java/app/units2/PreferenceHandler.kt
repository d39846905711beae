package app.units2

import androidx.preference.Preference
import app.theme.ThemeManager
import pl.taltaza.motolog.app.ui.preference.MainPreferenceFragment

/**
 * Both callbacks live here. The kind value picks the click flow: 1, 2, or the else branch for any
 * other value.
 */
class PreferenceHandler(
    private val fragment: MainPreferenceFragment,
    private val kind: Int
) : Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * This always returns true, so the preference keeps the new value even when it is not a string
     * or not a number.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val value = newValue as? String
        if (value != null) {
            // This throws ClassCastException unless the fragment's themeProvider is a
            // ThemeManager.
            val themeManager = fragment.themeProvider as ThemeManager
            // Only numeric values select a theme
            val themeId = value.toIntOrNull()
            if (themeId != null) {
                themeManager.applyTheme(themeId)
            }
        }
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Every branch returns true, which marks the click as handled.
        when (kind) {
            1 -> {
                val vehicleObservable = fragment.currentVehicleHolder.vehicleObservable
                val firstVehicle = B6.d.d(vehicleObservable, vehicleObservable)
                // The cast on the next statement fails unless bindToLifecycle returns a B.c_2.
                val bound = fragment.bindToLifecycle(
                    d5.j_2(firstVehicle, ActionDispatcher(VehicleAction(fragment, 3), 5), 0).n(S4.a_2.a())
                )
                (bound as B.c_2).a(ActionDispatcher(VehicleAction(fragment, 4), 6))
                return true
            }
            2 -> {
                val vehicleObservable = fragment.currentVehicleHolder.vehicleObservable
                val firstVehicle = B6.d.d(vehicleObservable, vehicleObservable)
                firstVehicle.a(ActionDispatcher(VehicleAction(fragment, 2), 3))
                return true
            }
            else -> {
                val vehicleObservable = fragment.currentVehicleHolder.vehicleObservable
                val firstVehicle = B6.d.d(vehicleObservable, vehicleObservable)
                val withTripReportDef = d5.j_2(firstVehicle, ActionDispatcher(VehicleAction(fragment, 0), 1), 0)
                withTripReportDef.a(ActionDispatcher(VehicleAction(fragment, 1), 2))
                return true
            }
        }
    }
}
