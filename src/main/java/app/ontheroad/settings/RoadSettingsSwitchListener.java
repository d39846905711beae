/*
 * Handles a switch change on the on-the-road settings screen, and kind chooses the setting: 0 for
 * auto tracking, 1 for activity recognition, any other value for tracking. Switching off applies
 * the change at once. Switching on applies it only when all location permissions are held.
 * Otherwise the fragment's permissionDelegate gets two SettingsActionRunnable callbacks, one for
 * grant and one for denial, whose kinds point back to the same setting. The three preferences go
 * unchanged into whichever fragment method runs, and every path returns A_2.a.
 */
package app.ontheroad.settings;

import app.bill.mapper.AppUtils;

import app.checks.PermissionChecker2;

import pl.taltaza.motolog.app.ui.ontheroadsettings.MotoSwitchPreference;

import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment;

import u5.A_2;

public final class RoadSettingsSwitchListener implements H5.l_2 {
    public final OnTheRoadSettingsFragment fragment;
    public final MotoSwitchPreference firstPreference;
    public final MotoSwitchPreference secondPreference;
    public final MotoSwitchPreference thirdPreference;
    /**
     * Read on every invoke to pick a branch; each branch builds its own pair of
     * SettingsActionRunnable kinds.
     */
    public final int kind;
    public RoadSettingsSwitchListener(OnTheRoadSettingsFragment fragment, MotoSwitchPreference preference1, MotoSwitchPreference preference2, MotoSwitchPreference preference3, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.firstPreference = preference1;
        this.secondPreference = preference2;
        this.thirdPreference = preference3;
    }
    @Override
    public final Object invoke(Object p0) {
        // Turning a switch on asks for location permissions first when they are missing.
        switch (this.kind) {
            case 0:
                OnTheRoadSettingsFragment.Companion companion = OnTheRoadSettingsFragment.Companion;
                OnTheRoadSettingsFragment fragment = this.fragment;
                // p0 must be a Boolean; a null value fails when it is unboxed, with
                // NullPointerException.
                if ((Boolean)p0) {
                    // The fragment's permission checker must be a PermissionChecker2, or this cast
                    // throws ClassCastException before any setting changes.
                    if (AppUtils.hasAllLocationPermissions(((PermissionChecker2) fragment.getPermissionChecker()).context)) {
                        OnTheRoadSettingsFragment.updateAutoTrackingSetting(fragment, this.firstPreference, this.secondPreference, this.thirdPreference, true);
                        return A_2.a;
                    } else {
                        // Kind 2 calls updateAutoTrackingSetting with true on grant. Kind 3
                        // cancels the request and calls it with false on denial, so the stored
                        // setting follows the outcome.
                        SettingsActionRunnable permissionGrantedAction = new SettingsActionRunnable(fragment, firstPreference, secondPreference, thirdPreference, 2);
                        SettingsActionRunnable permissionDeniedAction = new SettingsActionRunnable(fragment, firstPreference, secondPreference, thirdPreference, 3);
                        fragment.permissionDelegate.request(permissionGrantedAction, permissionDeniedAction, false);
                        return A_2.a;
                    }
                }
                else {
                    // Turning off needs no permission, so the setting is written with false
                    // straight away.
                    OnTheRoadSettingsFragment.updateAutoTrackingSetting(fragment, this.firstPreference, this.secondPreference, this.thirdPreference, false);
                    return A_2.a;
                }
            case 1:
                OnTheRoadSettingsFragment.Companion companion2 = OnTheRoadSettingsFragment.Companion;
                OnTheRoadSettingsFragment fragment4 = this.fragment;
                if ((Boolean)p0) {
                    if (AppUtils.hasAllLocationPermissions(((PermissionChecker2) fragment4.getPermissionChecker()).context)) {
                        // p0 is true on this path, so this call matches the one the kind 4 grant
                        // callback makes.
                        OnTheRoadSettingsFragment.handleActivityRecognitionToggle(fragment4, this.firstPreference, this.secondPreference, this.thirdPreference, (Boolean)p0);
                        return A_2.a;
                    } else {
                        // On grant, kind 4 calls handleActivityRecognitionToggle with true. On
                        // denial, kind 5 cancels the request and calls updateRecordingSetting with
                        // false.
                        SettingsActionRunnable permissionGrantedAction = new SettingsActionRunnable(fragment4, firstPreference, secondPreference, thirdPreference, 4);
                        SettingsActionRunnable permissionDeniedAction = new SettingsActionRunnable(fragment4, firstPreference, secondPreference, thirdPreference, 5);
                        fragment4.permissionDelegate.request(permissionGrantedAction, permissionDeniedAction, false);
                        return A_2.a;
                    }
                }
                else {
                    // p0 is false here, so the toggle is handed false without any permission
                    // check.
                    OnTheRoadSettingsFragment.handleActivityRecognitionToggle(fragment4, this.firstPreference, this.secondPreference, this.thirdPreference, (Boolean)p0);
                    return A_2.a;
                }
            // Every kind except 0 and 1 drives the tracking setting.
            default:
                OnTheRoadSettingsFragment.Companion companion4 = OnTheRoadSettingsFragment.Companion;
                OnTheRoadSettingsFragment fragment8 = this.fragment;
                if ((Boolean)p0) {
                    if (AppUtils.hasAllLocationPermissions(((PermissionChecker2) fragment8.getPermissionChecker()).context)) {
                        OnTheRoadSettingsFragment.updateTrackingSetting(fragment8, this.firstPreference, this.secondPreference, this.thirdPreference, (Boolean)p0);
                        return A_2.a;
                    } else {
                        // On grant, kind 0 calls updateTrackingSetting with true. On denial, kind
                        // 1 cancels the request first, then calls it with false.
                        SettingsActionRunnable permissionGrantedAction = new SettingsActionRunnable(fragment8, firstPreference, secondPreference, thirdPreference, 0);
                        SettingsActionRunnable permissionDeniedAction = new SettingsActionRunnable(fragment8, firstPreference, secondPreference, thirdPreference, 1);
                        fragment8.permissionDelegate.request(permissionGrantedAction, permissionDeniedAction, false);
                        return A_2.a;
                    }
                }
                else {
                    OnTheRoadSettingsFragment.updateTrackingSetting(fragment8, this.firstPreference, this.secondPreference, this.thirdPreference, (Boolean)p0);
                    return A_2.a;
                }
        }
    }
}
