/*
 * Callback that copies a Boolean into a SwitchPreference through setChecked. Both branches of the
 * kind switch do the same thing, so kind does not change the outcome, and each returns A_2.a.
 */
package app.ontheroad.settings;

import androidx.preference.SwitchPreference;

import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment;

import u5.A_2;

public final class SwitchPreferenceListener implements H5.l_2 {
    public final SwitchPreference preference;
    public final int kind;
    public SwitchPreferenceListener(SwitchPreference preference, int kind) {
        this.kind = kind;
        this.preference = preference;
    }
    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                OnTheRoadSettingsFragment.Companion companion = OnTheRoadSettingsFragment.Companion;
                // p0 must be a non-null Boolean, since a null fails when unboxed; a null
                // preference also throws NullPointerException.
                this.preference.setChecked((Boolean)p0);
                return A_2.a;
            default:
                OnTheRoadSettingsFragment.Companion companion2 = OnTheRoadSettingsFragment.Companion;
                this.preference.setChecked((Boolean)p0);
                return A_2.a;
        }
    }
}
