package app.ui.actions

import android.content.Intent
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.bottomsheet.newInstance
import app.changelog.showRetrySnackbar
import app.ralveria.FillDetail
import app.fuel.ActivityNavigator
import app.navigation.MainPresenter
import app.navigation.TripTagsSelectWrapper
import app.tasks.TaskResultListener
import app.trip2.TripDet
import app.ui.fill.FillActions
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.trip.view.TripItemController
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Handles one of the overview fragment's callbacks, chosen by [id].
 */
class FragmentActionHandler(val fragment: OverviewFragment, val id: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(data: Any?) {
        when (id) {
            0 -> {
                data as String?
                fragment.vehicle = null
            }
            1 -> fragment.searchMenuItem.collapseActionView()
            2 -> {
                val wrapper = data as TripTagsSelectWrapper
                fragment.navigationHelper
                ActivityNavigator.showCheckboxDialog(fragment.activity, fragment.ctx.getString(R.string.tags_label), wrapper.tags, v5.A_2.P(wrapper.selectedTags), "TRIP_TAGS_SELECT_DIALOG_FRAGMENT_TAG")
            }
            // If the toggle view is null, the safe-call assignment skips the right side, so data
            // is not cast. Otherwise a null data throws.
            3 -> (fragment.binding.firstToggle as ToggleButton?)?.isChecked = data as Boolean
            4 -> (fragment.binding.secondToggle as ToggleButton?)?.isChecked = data as Boolean
            5 -> (fragment.binding.thirdToggle as ToggleButton?)?.isChecked = data as Boolean
            6 -> (fragment.binding.fourthToggle as ToggleButton?)?.isChecked = data as Boolean
            7 -> (fragment.binding.fifthToggle as ToggleButton?)?.isChecked = data as Boolean
            8 -> (fragment.binding.sixthToggle as ToggleButton?)?.isChecked = data as Boolean
            // data must be a non-null Boolean. It picks between two drawables for the controls
            // toggle item.
            9 -> {
                val hasSelectable = data as Boolean
                val icon = if (hasSelectable) 2131230920 else 2131230921
                val toolbar = fragment.binding.toolbar as Toolbar
                // The toolbar menu must already hold this item. findItem returns null otherwise,
                // and setIcon then throws.
                val itemToUpdate = toolbar.menu.findItem(R.id.menu_main_toggle_controls)
                itemToUpdate.setIcon(icon)
            }
            10 -> {
                val fillDetail = data as FillDetail
                val navigator = fragment.navigationHelper
                val activity = fragment.activity
                val fillId = fillDetail.fill.id
                val intent = Intent(navigator.context, FillDetailsActivity::class.java)
                intent.putExtra("FILL_ID_ARG", fillId)
                // With no attached activity the intent is built but never started, so the tap is
                // dropped.
                activity?.startActivity(intent)
            }
            11 -> (data as FillDetail).let {
                fragment.navigationHelper.openFillEdit(fragment.activity, it.vehicle, it.fill)
            }
            12 -> {
                // A null payload is allowed here and is passed on unchanged to deleteFill when the
                // snackbar action runs.
                val fillDetail = data as FillDetail?
                fragment.context?.let {
                    (fragment.binding.coordinator as CoordinatorLayout).let { it1 ->
                        showRetrySnackbar(it, it1) { fragment.deleteFill(fillDetail) }
                    }
                }
            }
            13 -> {
                val fillDetail = data as FillDetail
                val fillActionsBottomSheetDialogFragment = FillActions()
                // Arguments are set on the dialog before showIn, so they are in place when it is
                // created.
                newInstance<FillDetail>(fillActionsBottomSheetDialogFragment, R.menu.item_fill_actions, fillDetail)
                fillActionsBottomSheetDialogFragment.showIn(fragment.fragmentManager)
            }
            14 -> data.let {
                val tripTagsSelectWrapper = data as List<String>
                val mainViewModel = fragment.mainViewModel as MainPresenter
                // When there is no current trip, the selected tags are discarded.
                mainViewModel.trip?.let {
                    mainViewModel.saveTags(it, tripTagsSelectWrapper)
                }
            }
            15 -> fragment.navigationHelper.openTripDetail(fragment.activity,
                (data as TripDet).vehicle, data)
            16 -> fragment.navigationHelper.openTripEdit(fragment.activity,
                (data as TripDet).vehicle, data.trip)
            17 -> {
                val navigator = fragment.navigationHelper
                val activity = fragment.activity
                if (activity != null) {
                    val intent = Intent(navigator.context, MotoMainActivity::class.java)
                    intent.action = "ACTION_DRIVE_OPEN"
                    // Clearing the task starts the main activity as the only entry, so back does
                    // not return here.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                }
            }
            18 -> {
                val tripDet = data as TripDet?
                fragment.context?.let {
                    (fragment.binding.coordinator as CoordinatorLayout).let { it1 ->
                        showRetrySnackbar(it, it1) { fragment.deleteTrip(tripDet) }
                    }
                }
            }
            19 -> {
                val tripDet = data as TripDet
                val tripActionsBottomSheetDialogFragment = TripItemController()
                newInstance<TripDet>(tripActionsBottomSheetDialogFragment, R.menu.item_trip_controller, tripDet)
                tripActionsBottomSheetDialogFragment.showIn(fragment.fragmentManager)
            }
            // A null value is stored as is.
            20 -> fragment.tripSwipeActionSettings = data as TripSwipeActionSettings?
            21 -> fragment.rxPref.firstTogglePref().set(data as Boolean?)
            22 -> fragment.rxPref.secondTogglePref().set(data as Boolean?)
            23 -> fragment.rxPref.thirdTogglePref().set(data as Boolean?)
            24 -> fragment.rxPref.fourthTogglePref().set(data as Boolean?)
            25 -> fragment.rxPref.fifthTogglePref().set(data as Boolean?)
            26 -> {
                val task = fragment.lazyStub.value.requestReviewFlow()
                task.addOnCompleteListener(TaskResultListener(fragment, 3))
            }
            27 -> {
                // A null Boolean is passed straight to the preference setter.
                val isLoading = data as Boolean?
                fragment.rxPref.sixthTogglePref().set(isLoading)
            }
            28 -> data.let {
                fragment.navigationHelper.openStats(fragment.activity, data as Vehicle, StatTab.VEHICLE.id)
            }
            else -> fragment.navigationHelper.openVehicleEdit(fragment.activity, data as Vehicle?)
        }
    }

}
