/*
 * Turns events from the account presenter's streams into navigation. Each instance is fixed to one
 * action by its type number, which SettingsFragment picks when it subscribes. Types 0 and 1 open
 * sign-in, 2 shows the account sheet as a FineDialog built from the emitted rows, 3 opens the
 * phone number change and any other number opens the e-mail change.
 */
package menu

import android.content.Intent
import android.os.Bundle
import app.bottomsheet.BottomSheetMenuItem
import app.bottomsheet.BottomSheetMenuList
import app.dialog.FineDialog
import pl.taltaza.motolog.app.ui.changeemailaddress.ChangeEmailAddressActivity
import pl.taltaza.motolog.app.ui.changephonenumber.ChangePhoneNumberActivity

class MenuClickHandler(val fragment: SettingsFragment, val type: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            // ActivityNavigator has no sign-up screen of its own: sign-up starts at SignInActivity.
            0 -> fragment.navigationHelper.openSignIn(fragment.activity)
            // Type 1, which SettingsFragment gives to the refresh stream, also lands on sign-in.
            1 -> fragment.navigationHelper.openSignIn(fragment.activity)
            2 -> {
                // The value must be the list of the account sheet's rows (MenuViewModel).
                val items = value as List<BottomSheetMenuItem>
                // With no attached context the sheet is skipped, so the event is dropped.
                if (fragment.context != null) {
                    val dialog = FineDialog()
                    // The rows are wrapped in BottomSheetMenuList so they can travel as a
                    // serializable value in the dialog's argument Bundle.
                    val menuList = BottomSheetMenuList(items)
                    val arguments = Bundle()
                    arguments.putSerializable("MENU_ITEMS_ARG", menuList)
                    arguments.putBoolean("IS_GRID_ARG", false)
                    dialog.arguments = arguments
                    dialog.showIn(fragment.childFragmentManager)
                }
            }
            3 -> {
                val navigationHelper = fragment.navigationHelper
                // The activity is null once the fragment is detached, and then nothing starts.
                fragment.activity?.startActivity(
                    Intent(navigationHelper.context, ChangePhoneNumberActivity::class.java)
                )
            }
            else -> {
                val navigationHelper = fragment.navigationHelper
                fragment.activity?.startActivity(
                    Intent(navigationHelper.context, ChangeEmailAddressActivity::class.java)
                )
            }
        }
    }
}
