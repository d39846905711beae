/*
 * Shows one of several information dialogs for the settings screen, chosen by the action id fixed
 * at construction. Because the class is itself a no-argument function, an instance can be passed
 * wherever a () -> Unit callback is expected. Each call hands the fragment's activity and two of
 * its string resources to the navigation helper.
 */
package app.ontheroad.settings

import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment

class InfoDialogInvoker(val fragment: OnTheRoadSettingsFragment, val actionId: Int) : () -> Unit {
    override fun invoke() {
        // Ids 0 through 5 each pick their own resource pair, and any other id takes the else pair.
        // Ids 1 and 5 share the first resource and differ only in the second.
        when (actionId) {
            0 -> this.fragment.navigationHelper.showInfoDialog(this.fragment.activity, this.fragment.getString(2131951674), this.fragment.getString(
                    2131951675))
            1 -> this.fragment.navigationHelper.showInfoDialog(this.fragment.activity, this.fragment.getString(2131952509), this.fragment.getString(
                    2131952513))
            2 -> this.fragment.navigationHelper.showInfoDialog(this.fragment.activity, this.fragment.getString(2131951846), this.fragment.getString(
                    2131951847))
            3 -> this.fragment.navigationHelper.showInfoDialog(this.fragment.activity, this.fragment.getString(2131952508), this.fragment.getString(
                    2131952515))
            4 -> this.fragment.navigationHelper.showInfoDialog(this.fragment.activity, this.fragment.getString(2131952343), this.fragment.getString(
                    2131952344))
            5 -> this.fragment.navigationHelper.showInfoDialog(this.fragment.activity, this.fragment.getString(2131952509), this.fragment.getString(
                    2131952504))
            else -> this.fragment.navigationHelper.showInfoDialog(this.fragment.activity, this.fragment.getString(2131951676), this.fragment.getString(
                    2131951677))
        }
    }
}
