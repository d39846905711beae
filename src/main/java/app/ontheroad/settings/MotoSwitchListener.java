/*
 * Callback that takes a Boolean switch state and passes it to d on the preference's disposables
 * field. kind picks one of four branches, and all four pass the same value to the same call. Kind
 * 0 reads the preference and its disposables with no checks, while every other kind skips the call
 * when either is null. Every branch returns A_2.a.
 */
package app.ontheroad.settings;

import pl.taltaza.motolog.app.ui.ontheroadsettings.MotoSwitchPreference;

import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment;

import u5.A_2;

public final class MotoSwitchListener implements H5.l_2 {
    public final MotoSwitchPreference preference;
    public final int kind;
    public MotoSwitchListener(MotoSwitchPreference preference, int kind) {
        this.kind = kind;
        this.preference = preference;
    }
    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                // With kind 0, a null preference or null disposables throws NullPointerException,
                // and p0 must be a Boolean or the cast fails.
                this.preference.disposables.d((Boolean) p0);
                return A_2.a;
            case 1:
                OnTheRoadSettingsFragment.Companion companion = OnTheRoadSettingsFragment.Companion;
                MotoSwitchPreference preference = this.preference;
                // Because of these null checks, kinds other than 0 accept a missing preference or
                // disposables and drop the Boolean without a call.
                if (preference != null) {
                    s5.b disposables = preference.disposables;
                    if (disposables != null) {
                        disposables.d((Boolean) p0);
                    }
                }
                return A_2.a;
            case 2:
                OnTheRoadSettingsFragment.Companion companion2 = OnTheRoadSettingsFragment.Companion;
                MotoSwitchPreference preference3 = this.preference;
                if (preference3 != null) {
                    s5.b disposables = preference3.disposables;
                    if (disposables != null) {
                        disposables.d((Boolean) p0);
                    }
                }
                return A_2.a;
            // Any kind other than 0, 1 or 2 ends here, negative values included.
            default:
                OnTheRoadSettingsFragment.Companion companion4 = OnTheRoadSettingsFragment.Companion;
                MotoSwitchPreference preference5 = this.preference;
                if (preference5 != null) {
                    s5.b disposables = preference5.disposables;
                    if (disposables != null) {
                        disposables.d((Boolean) p0);
                    }
                }
                return A_2.a;
        }
    }
}
