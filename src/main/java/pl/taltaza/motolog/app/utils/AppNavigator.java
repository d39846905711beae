package pl.taltaza.motolog.app.utils;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import app.fuel.ActivityNavigator;

/**
 * The older screens' navigation: a message dialog with one button, shown under the tag that its
 * confirmation carries.
 */
public class AppNavigator {

    @Inject
    public AppNavigator() {
    }

    public void showMessageDialog(FragmentActivity activity, String title, String message, String buttonTitle,
                                  String tag) {
        ActivityNavigator.Companion.showConfirmDialog(activity, title, message, buttonTitle, null, null, tag, null);
    }
}
