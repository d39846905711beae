package pl.taltaza.motolog.app.utils;

import androidx.fragment.app.FragmentActivity;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

import javax.inject.Inject;

import app.fuel.ActivityNavigator;

/**
 * The older screens' navigation: a message dialog with one button, shown under the tag that its
 * confirmation carries, and the vehicle editor.
 */
public class AppNavigator {
    private final ActivityNavigator activityNavigator;

    @Inject
    public AppNavigator(ActivityNavigator activityNavigator) {
        this.activityNavigator = activityNavigator;
    }

    /** Opens the vehicle editor for the vehicle, or for a new one when it is null. */
    public void editVehicle(FragmentActivity activity, Vehicle vehicle) {
        activityNavigator.openVehicleEdit(activity, vehicle);
    }

    public void showMessageDialog(FragmentActivity activity, String title, String message, String buttonTitle,
                                  String tag) {
        ActivityNavigator.Companion.showConfirmDialog(activity, title, message, buttonTitle, null, null, tag, null);
    }

    /** A message with a positive and a negative button; the positive one confirms the tag (StartUpChecker). */
    public void showDialog(FragmentActivity activity, String title, String message, String negativeTitle,
                           String positiveTitle, String tag) {
        ActivityNavigator.Companion.showConfirmDialog(activity, title, message, positiveTitle, negativeTitle, null, tag, null);
    }

    /** The subscription (billing) screen. */
    public void openSubscription(FragmentActivity activity) {
        activityNavigator.openMotoBilling(activity);
    }
}
