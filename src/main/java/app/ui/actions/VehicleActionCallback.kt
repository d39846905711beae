/*
 * Maps caseIndex to one action on an OverviewFragment, taking p as a Vehicle, BillDetail,
 * ReminderDetail, List, Boolean or String according to the branch. Vehicle branches open dialogs,
 * screens or an options sheet, while bill and reminder branches open details or editors or show
 * snackbars whose actions are DeferredPresenterAction or DeferredRecordAction instances. Deleting
 * a vehicle spans two calls: index 0 remembers the vehicle in fragment.vehicle and asks for typed
 * confirmation, and the else branch later checks that text against it. Every path returns Unit.
 */
package app.ui.actions

import android.content.Intent
import android.widget.Toast
import app.bill3.BillDetail
import app.recycler.ListItem
import app.billdetail.BillDetailFragment
import app.bottomsheet.BottomSheetModelDialogFragment
import app.bottomsheet.BottomSheetModelDialogFragment.Companion.newInstance
import app.changelog.showRetrySnackbar
import app.fuel.ActivityNavigator
import app.changelog.showSnackbarWithResource
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.reminders.ReminderActionsSheet
import app.reminders.ReminderDetail
import vehicle.VehicleOptionsSheet

class VehicleActionCallback(
    val fragment: OverviewFragment,
    val caseIndex: Int
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val it = p as Vehicle
                // Kept in the fragment until the else branch compares the confirmation text with
                // this vehicle's name and clears it.
                fragment.vehicle = it
                ActivityNavigator.showInputDialog(
                    fragment.activity,
                    1,
                    "",
                    fragment.getString(R.string.vehicle_remove_confirm_title),
                    fragment.getString(R.string.vehicle_remove_confirm_message, it.name),
                    "DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG"
                )
            }
            1 -> {
                val it = p as Vehicle
                fragment.navigationHelper.openWhoHasAccess(
                    fragment.activity,
                    fragment.authState.currentUser,
                    it.id
                )
            }
            2 -> {
                fragment.navigationHelper.openVehicleDisplaySettings(
                    fragment.activity
                )
            }
            3 -> {
                val helper = fragment.navigationHelper
                val activity = fragment.activity
                // The intent uses the helper's context but is started only through a non-null
                // activity; with no activity nothing is launched.
                val intent = Intent(helper.context, UnitsPreferenceActivity::class.java)
                activity?.startActivity(intent)
            }
            4 -> {
                val it = p as Vehicle
                fragment.navigationHelper.openTripSettings(
                    fragment.activity,
                    it
                )
            }
            5 -> {
                val it = p as Vehicle
                val sheet = VehicleOptionsSheet()
                // newInstance is called on this sheet instance and its return value is ignored, so
                // the sheet shown is the one built here.
                sheet.newInstance(R.menu.menu_options, it)
                sheet.showIn(fragment.fragmentManager)
                // true is stored in the options-opened preference each time this sheet is shown
                // (the unit settings' "discovered" flag, unitsPreferenceOpened).
                fragment.rxPref.unitsPreferenceOpened.set(true)
            }
            6 -> {
                val info = fragment.reviewInfo
                if (info != null) {
                    val activity = fragment.activity
                    // Returns early only when reviewInfo and activity are non-null and
                    // launchReviewFlow gives a non-null result; every other case falls through to
                    // opening the Play Store.
                    if ((if (activity != null) fragment.lazyStub.value.launchReviewFlow(activity, info) else null) != null) {
                        return Unit
                    }
                }
                fragment.playStoreLinkOpener.openPlayStore()
            }
            7 -> {
                val it = p as BillDetail
                // The snackbar action uses DeferredPresenterAction index 3, which reaches its else
                // branch and calls removeFromVehicle.
                fragment.showSnackbar(
                    it.note,
                    R.string.common_delete,
                    DeferredPresenterAction(fragment, it, 3)
                )
            }
            8 -> {
                val it = p as BillDetail
                BillDetailFragment
                    .newInstance(it)
                    .showIn(fragment.fragmentManager)
            }
            9 -> {
                val it = p as BillDetail
                // Index 2 makes the snackbar action call markPlanned.
                fragment.showSnackbar(
                    it.note,
                    R.string.timeline_remove_from_vehicle,
                    DeferredPresenterAction(fragment, it, 2)
                )
            }
            10 -> {
                val it = p as BillDetail
                fragment.navigationHelper.openBillDetails(
                    fragment.activity,
                    it.bill.id
                )
            }
            11 -> {
                val it = p as BillDetail
                fragment.navigationHelper.openBillEdit(
                    fragment.activity,
                    it.vehicle,
                    it.bill
                )
            }
            12 -> {
                // Only the List type is checked at runtime; element types are not.
                fragment.adapter.setItems(p as List<ListItem>)
            }
            13 -> {
                val it = p as BillDetail
                // Virtual bills get a snackbar whose action calls markUnplanned (index 0), and
                // real bills get a retry snackbar that calls deleteBill (index 1); without a
                // context no snackbar is shown.
                if (it.isVirtual) {
                    val context = fragment.context
                    if (context != null) {
                        context.showSnackbarWithResource(
                            R.string.timeline_action_plan_in_future,
                            R.string.timeline_action_mark_unplanned,
                            fragment.binding.coordinator,
                            DeferredPresenterAction(fragment, it, 0)
                        )
                    }
                } else {
                    val context = fragment.context
                    if (context != null) {
                        context.showRetrySnackbar(
                            fragment.binding.coordinator,
                            DeferredPresenterAction(fragment, it, 1)
                        )
                    }
                }
            }
            14 -> {
                // true shows the premium snackbar for revenues, false the one for expenses.
                if (p as Boolean) {
                    fragment.navigationHelper.showPremiumSettingSnackbar(
                        fragment.activity,
                        fragment.binding.coordinator
                    )
                } else {
                    fragment.navigationHelper.showPremiumActionSnackbar(
                        fragment.activity,
                        fragment.binding.coordinator
                    )
                }
            }
            15 -> {
                val it = p as ReminderDetail
                // Index 0 makes the snackbar action call restoreReminder.
                fragment.showSnackbar(
                    it.reminder.note,
                    R.string.common_delete,
                    DeferredRecordAction(fragment, it, 0)
                )
            }
            16 -> {
                val it = p as ReminderDetail
                fragment.navigationHelper.openReminderEdit(
                    fragment.activity,
                    it.vehicle,
                    it.reminder
                )
            }
            17 -> {
                val it = p as ReminderDetail
                val context = fragment.context
                if (context != null) {
                    // Index 1 retries through deleteReminder; nothing is shown when the fragment
                    // has no context.
                    context.showRetrySnackbar(
                        fragment.binding.coordinator,
                        DeferredRecordAction(fragment, it, 1)
                    )
                }
            }
            18 -> {
                val it = p as ReminderDetail
                val sheet = ReminderActionsSheet()
                sheet.newInstance(R.menu.reminder_actions, it)
                sheet.showIn(fragment.fragmentManager)
            }
            19 -> {
                Toast.makeText(
                    fragment.activity,
                    R.string.vehicle_delete_toast_message,
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                // The typed text must match the pending vehicle's name to confirm the action
                val it = p as String
                var selected = fragment.vehicle
                // The comparison is exact and case-sensitive; e.g. a pending vehicle named Golf
                // with typed golf leaves selected null and deletes nothing. A null pending vehicle
                // never matches either.
                if (selected?.name != it) selected = null
                if (selected != null) {
                    fragment.viewModel.deleteVehicle(selected)
                    // fragment.vehicle is cleared on both paths, so a later confirmation finds no
                    // pending vehicle unless index 0 sets it again.
                    fragment.vehicle = null
                } else {
                    fragment.vehicle = null
                }
            }
        }
        return Unit
    }
}
