/*
 * No-argument callback that runs once a location permission request ends; kind picks both the
 * setting and the value written to the on-the-road settings fragment. Kinds 0 to 5 come in pairs
 * built by RoadSettingsSwitchListener. Even kinds 0, 2 and 4 write true to tracking, auto tracking
 * and activity recognition. Odd kinds 1, 3 and 5 first cancel the delegate's request and then
 * write false. Kind 6 sets recording to true and any other value sets it to false, and neither
 * touches the request. Every case returns A_2.a.
 */
package app.ontheroad.settings;

import pl.taltaza.motolog.app.ui.ontheroadsettings.MotoSwitchPreference;

import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment;

import u5.A_2;

public final class SettingsActionRunnable implements H5.a_2 {
    public final OnTheRoadSettingsFragment settingsScreen;
    public final MotoSwitchPreference firstPreference;
    public final MotoSwitchPreference secondPreference;
    public final MotoSwitchPreference thirdPreference;
    /**
     * Fixed at construction and read on each invoke, so a given instance always applies the same
     * setting and value.
     */
    public final int kind;
    public SettingsActionRunnable(OnTheRoadSettingsFragment settingsScreen, MotoSwitchPreference preference1, MotoSwitchPreference preference2, MotoSwitchPreference preference3, int kind) {
        this.kind = kind;
        this.settingsScreen = settingsScreen;
        this.firstPreference = preference1;
        this.secondPreference = preference2;
        this.thirdPreference = preference3;
    }
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                OnTheRoadSettingsFragment.updateTrackingSetting(this.settingsScreen, this.firstPreference, this.secondPreference, this.thirdPreference, true);
                return A_2.a;
            case 1:
                OnTheRoadSettingsFragment settingsScreen2 = this.settingsScreen;
                // Only the denial kinds call cancelRequest, and they do it before writing false;
                // the grant kinds leave the delegate alone.
                settingsScreen2.permissionDelegate.cancelRequest();
                OnTheRoadSettingsFragment.updateTrackingSetting(settingsScreen2, this.firstPreference, this.secondPreference, this.thirdPreference, false);
                return A_2.a;
            case 2:
                OnTheRoadSettingsFragment.updateAutoTrackingSetting(this.settingsScreen, this.firstPreference, this.secondPreference, this.thirdPreference, true);
                return A_2.a;
            case 3:
                OnTheRoadSettingsFragment settingsScreen4 = this.settingsScreen;
                settingsScreen4.permissionDelegate.cancelRequest();
                OnTheRoadSettingsFragment.updateAutoTrackingSetting(settingsScreen4, this.firstPreference, this.secondPreference, this.thirdPreference, false);
                return A_2.a;
            case 4:
                OnTheRoadSettingsFragment.handleActivityRecognitionToggle(this.settingsScreen, this.firstPreference, this.secondPreference, this.thirdPreference, true);
                return A_2.a;
            case 5:
                OnTheRoadSettingsFragment settingsScreen7 = this.settingsScreen;
                settingsScreen7.permissionDelegate.cancelRequest();
                // RoadSettingsSwitchListener builds kind 5 as the denial partner of kind 4, and it
                // writes false through updateRecordingSetting.
                OnTheRoadSettingsFragment.updateRecordingSetting(settingsScreen7, this.firstPreference, this.secondPreference, this.thirdPreference, false);
                return A_2.a;
            case 6:
                OnTheRoadSettingsFragment.updateRecordingSetting(this.settingsScreen, this.firstPreference, this.secondPreference, this.thirdPreference, true);
                return A_2.a;
            // Kind 7, and any value outside 0 to 6, ends here and writes false to recording
            // without cancelling a request.
            default:
                OnTheRoadSettingsFragment.updateRecordingSetting(this.settingsScreen, this.firstPreference, this.secondPreference, this.thirdPreference, false);
                return A_2.a;
        }
    }
}
