/*
 * Turns one pushed value into a UI action on the fill list screen, with kind, fixed at
 * construction, picking how the value is cast and handled. It reads the owner's adapter, binding,
 * navigationHelper and presenter, so it must only run after the fragment has set them. Any kind
 * outside 0 to 5 falls to the retry snackbar branch.
 */
package filllist

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.bottomsheet.BottomSheetModelDialogFragment.Companion.newInstance
import app.changelog.showRetrySnackbar
import app.ui.fill.FillActions
import app.ralveria.FillDetail
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

// Handles the fill list fragment's events, selected by kind
class FragmentCallbacks(val owner: FillListFragment, val kind: Int) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val adapter = owner.adapter
                @Suppress("UNCHECKED_CAST")
                adapter.setItems(p1 as List<app.recycler.ListItem>)
            }

            1 -> {
                val fillDetail = p1 as FillDetail
                val fillModalBottomSheetFragment = FillActions()
                fillModalBottomSheetFragment.newInstance(R.menu.fill_actions, fillDetail)
                fillModalBottomSheetFragment.showIn(owner.fragmentManager)
            }

            4 -> {
                val fillDetail = p1 as FillDetail
                val navigationHelper = owner.navigationHelper
                val activity: Context? = owner.activity
                // The fill id travels under "FILL_ID_ARG"; if the fragment is detached, activity
                // is null and nothing starts.
                val intent = Intent(navigationHelper.context, FillDetailsActivity::class.java)
                intent.putExtra("FILL_ID_ARG", fillDetail.fill.id)
                activity?.startActivity(intent)
            }

            2 ->{
                val vehicle = p1 as Vehicle
                // Passes null as the fill, unlike kind 5, which passes the existing fill.
                owner.navigationHelper.openFillEdit(owner.activity, vehicle, null)
            }

            3 -> Toast.makeText(owner.activity, R.string.vehicles_empty, Toast.LENGTH_SHORT).show()

            5 -> {
                val fillDetail = p1 as FillDetail
                owner.navigationHelper.openFillEdit(owner.activity, fillDetail.vehicle, fillDetail.fill)
            }

            else -> {
                val fillDetail = p1 as FillDetail
                // With no context, the snackbar is skipped; tapping retry hands the same fill back
                // to onFillSelected.
                owner.context?.apply {
                    showRetrySnackbar(owner.binding.root as CoordinatorLayout) {
                        (owner.presenter as FillPresenter).timelineFillItemPresenter.onFillSelected(fillDetail)
                    }
                }
            }
        }
    }
}
