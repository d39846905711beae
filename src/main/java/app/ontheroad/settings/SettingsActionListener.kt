package app.ontheroad.settings

import androidx.preference.Preference
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment
import pl.taltaza.motolog.app.ui.preference.MainPreferenceFragment

/**
 * Runs the same action for a preference click and for accept. onPreferenceClick returns true to
 * mark the click handled.
 */
internal class SettingsActionListener(val action: () -> Unit)
    : Preference.OnPreferenceClickListener, W4.e<Any?> {

    override fun onPreferenceClick(preference: Preference): Boolean {
        MainPreferenceFragment.INITIAL_STATE

        action()
        return true
    }

    override fun accept(t: Any?) {
        OnTheRoadSettingsFragment.INITIAL_STATE

        action()
    }
}
