/*
 * Turns overview-fragment callbacks into UI effects, with one handler instance per callback fixed
 * by its id. When invoked, it casts the payload to the type that id expects. It then updates
 * fragment fields or toggle states, writes a timeline preference, shows a dialog, sheet or
 * snackbar, or starts navigation through the fragment's navigation helper. All state it touches
 * lives on the fragment, so it must only run while that fragment's binding and helpers exist.
 */
package app.ui.actions

import android.content.Intent
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.bottomsheet.BottomSheetModelDialogFragment.Companion.newInstance
import app.changelog.showRetrySnackbar
import app.ralveria.FillDetail
import app.fuel.ActivityNavigator
import app.navigation.MainPresenter
import app.navigation.TripTagsSelectWrapper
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

    /**
     * A payload of the wrong type throws ClassCastException, and only the nullable casts let null
     * through. Any id outside 0 to 28 falls to the last branch and opens the vehicle edit screen
     * with a Vehicle or null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(data: Any?) {
        when (id) {
            0 -> {
                // The cast only checks that the payload is a String or null and throws otherwise.
                // Its value is discarded, and the vehicle is cleared whatever the string holds.
                data as String?
                fragment.vehicle = null
            }
            1 -> fragment.searchMenuItem.collapseActionView()
            2 -> {
                val wrapper = data as TripTagsSelectWrapper
                fragment.navigationHelper
                // Names and checked flags line up by index, since a tag is checked when it appears
                // in wrapper.selected. For example, tags [A, B] with selected [B] give names [A,
                // B] and flags [false, true].
                ActivityNavigator.showCheckboxDialog(fragment.activity, fragment.ctx.getString(R.string.trip_tags_title), wrapper.tags.map { it.name }, wrapper.tags.map { it in wrapper.selected }.toBooleanArray(), "TRIP_TAGS_SELECT_DIALOG_FRAGMENT_TAG")
            }
            // Ids 3 to 8 each drive one toggle. A null binding field skips the update through the
            // safe call, while a non-Boolean payload still throws.
            3 -> (fragment.binding.noteToggle as ToggleButton?)?.isChecked = data as Boolean
            4 -> (fragment.binding.serviceToggle as ToggleButton?)?.isChecked = data as Boolean
            5 -> (fragment.binding.tripToggle as ToggleButton?)?.isChecked = data as Boolean
            6 -> (fragment.binding.expenseToggle as ToggleButton?)?.isChecked = data as Boolean
            7 -> (fragment.binding.incomeToggle as ToggleButton?)?.isChecked = data as Boolean
            8 -> (fragment.binding.fuelToggle as ToggleButton?)?.isChecked = data as Boolean
            9 -> {
                val hasSelectable = data as Boolean
                val icon = if (hasSelectable) 2131230920 else 2131230921
                val toolbar = fragment.binding.toolbar as Toolbar
                val itemToUpdate = toolbar.menu.findItem(R.id.menu_main_toggle_controls)
                // findItem returns null when the toolbar menu lacks this item, so setIcon depends
                // on the menu already being inflated.
                itemToUpdate.setIcon(icon)
            }
            10 -> {
                val fillDetail = data as FillDetail
                val navigator = fragment.navigationHelper
                val activity = fragment.activity
                val fillId = fillDetail.fill.id
                // The intent is built from the navigator's context but started from the fragment's
                // activity. With no attached activity, nothing starts. The fill id travels under
                // the FILL_ID_ARG extra.
                val intent = Intent(navigator.context, FillDetailsActivity::class.java)
                intent.putExtra("FILL_ID_ARG", fillId)
                activity?.startActivity(intent)
            }
            11 -> (data as FillDetail).let {
                fragment.navigationHelper.openFillEdit(fragment.activity, it.vehicle, it.fill)
            }
            12 -> {
                // A null payload is allowed here; the retry throws on it when the snackbar action
                // runs.
                val fillDetail = data as FillDetail?
                fragment.context?.let {
                    (fragment.binding.coordinator as CoordinatorLayout).let { it1 ->
                        it.showRetrySnackbar(it1) { fragment.viewModel.onFillSelected(fillDetail!!) }
                    }
                }
            }
            13 -> {
                val fillDetail = data as FillDetail
                val fillActionsBottomSheetDialogFragment = FillActions()
                // newInstance is called on the created sheet before showIn, so the sheet is shown
                // already holding the menu resource and the fill.
                fillActionsBottomSheetDialogFragment.newInstance(R.menu.fill_actions, fillDetail)
                fillActionsBottomSheetDialogFragment.showIn(fragment.fragmentManager)
            }
            14 -> data.let {
                val tripTagsSelectWrapper = data as List<String>
                val mainViewModel = fragment.mainViewModel as MainPresenter
                // The tag names are saved only while the presenter has a current trip; otherwise
                // they are dropped.
                mainViewModel.trip?.let {
                    mainViewModel.saveTags(it, tripTagsSelectWrapper)
                }
            }
            // After the first cast, data is smart-cast to TripDet, so the same object goes in
            // whole alongside its vehicle.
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
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so the main
                    // activity restarts on the drive-open action.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                }
            }
            18 -> {
                val tripDet = data as TripDet?
                fragment.context?.let {
                    (fragment.binding.coordinator as CoordinatorLayout).let { it1 ->
                        it.showRetrySnackbar(it1) { fragment.viewModel.deleteTrip(tripDet!!) }
                    }
                }
            }
            19 -> {
                val tripDet = data as TripDet
                val tripActionsBottomSheetDialogFragment = TripItemController()
                tripActionsBottomSheetDialogFragment.newInstance(R.menu.menu_trip_item_actions, tripDet)
                tripActionsBottomSheetDialogFragment.showIn(fragment.fragmentManager)
            }
            // A null payload is accepted and clears the swipe settings.
            20 -> fragment.tripSwipeActionSettings = data as TripSwipeActionSettings?
            21 -> fragment.rxPref.vehiclesInTimeline().set(data as Boolean)
            22 -> fragment.rxPref.remindersInTimeline().set(data as Boolean)
            // Ids 21 to 25 each write one timeline visibility preference from a Boolean payload.
            23 -> fragment.rxPref.tripsInTimeline().set(data as Boolean)
            24 -> fragment.rxPref.billsInTimeline().set(data as Boolean)
            25 -> fragment.rxPref.billDetailsInTimeline().set(data as Boolean)
            26 -> {
                // The review request completes asynchronously. Code that reads reviewInfo right
                // after this branch can still see its earlier value.
                val task = fragment.lazyStub.value.requestReviewFlow()
                // A failed request (no Play Store) leaves reviewInfo unset: the rating then opens
                // the store page.
                task.addOnCompleteListener { if (it.isSuccessful) fragment.reviewInfo = it.result }
            }
            27 -> {
                // A null payload passes the nullable cast but throws at the non-null assertion
                // before the fills preference is written.
                val isLoading = data as Boolean?
                fragment.rxPref.fillsInTimeline().set(isLoading!!)
            }
            28 -> data.let {
                // The stats screen opens on its vehicle tab because StatTab.VEHICLE.id is passed
                // as the tab.
                fragment.navigationHelper.openStats(fragment.activity, data as Vehicle, StatTab.VEHICLE.id)
            }
            else -> fragment.navigationHelper.openVehicleEdit(fragment.activity, data as Vehicle?)
        }
    }

}
