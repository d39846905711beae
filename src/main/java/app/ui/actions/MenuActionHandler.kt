package app.ui.actions

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.view.MenuItem
import android.view.View
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.R

/**
 * Handles toolbar menu clicks and one of several overview actions, chosen by [id].
 */
class MenuActionHandler(val fragment: OverviewFragment, val id: Int) : Toolbar.OnMenuItemClickListener, Consumer<Any> {

    override fun accept(t: Any) {
        // Ids 1 to 4 pick a settings screen or the plan sheet. Any other id shows the premium
        // feature snackbar.
        when (this.id) {
            1 -> fragment.navigationHelper.openFillDisplaySettings(fragment.activity)
            2 -> fragment.navigationHelper.openTripDisplaySettings(fragment.activity)
            3 -> fragment.navigationHelper.openBillDisplaySettings(fragment.activity)
            4 -> MenuFragment().let {
                // Arguments must be set before showIn, so the sheet reads them when it is created.
                it.arguments = Bundle().apply { putInt("MENU_RES_ID_ARG", R.menu.menu_main_feature_plan).also { putBoolean("IS_GRID_ARG", true) } }
                it.showIn(fragment.fragmentManager)
            }
            else -> fragment.navigationHelper.showPremiumFeatureSnackbar(fragment.activity, fragment.binding.coordinator)
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val handled = when (menuItem.itemId) {
            R.id.menu_main_toggle_controls -> {
                fragment.binding.controlsLayout.let {
                    // Any state other than visible,
                    // including INVISIBLE, becomes visible.
                    when (it.visibility == View.VISIBLE) {
                        false -> it.visibility = View.VISIBLE
                        true -> it.visibility = View.GONE
                    }
                }
                // Returning true consumes the click. Other items return false so the click goes to
                // further handling.
                true
            }
            else -> false
        }
        return handled
    }
}
