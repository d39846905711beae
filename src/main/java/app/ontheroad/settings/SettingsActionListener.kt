/*
 * Runs one no-argument action on each preference click and on each Rx emission, ignoring the
 * clicked preference and the emitted value.
 */
package app.ontheroad.settings

import androidx.preference.Preference
import io.reactivex.functions.Consumer

internal class SettingsActionListener(val action: () -> Unit)
    : Preference.OnPreferenceClickListener, Consumer<Any?> {

    override fun onPreferenceClick(preference: Preference): Boolean {
        action()
        return true
    }

    override fun accept(t: Any?) {
        action()
    }
}
