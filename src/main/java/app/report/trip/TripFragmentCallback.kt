/*
 * Carries out one TripFragment action per kind on the value it is given and returns Unit. Each
 * kind casts the value to the type it expects and reads the fragment's adapter, binding,
 * navigationHelper, activity or context, so it must run while the fragment has its view. Kind 0
 * fills the list, kinds 2, 3, 5 and 6 navigate, 1 shows a bottom sheet, 4 shows a toast and 7
 * restarts the main activity. Every other kind shows a retry snackbar for a trip detail.
 */
package app.report.trip

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.changelog.showRetrySnackbar
import app.recycler.ListItem
import app.trip2.TripDet
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import app.bottomsheet.BottomSheetModelDialogFragment.Companion.newInstance
import pl.taltaza.motolog.app.ui.trip.view.TripItemController
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import pl.taltaza.motolog.app.ui.stat.StatTab

class TripFragmentCallback(
    val any: TripFragment,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val pair = p as Pair<*, *>
                @Suppress("UNCHECKED_CAST")
                val items = pair.first as List<ListItem>
                // A null second element keeps the current scroll position.
                val scrollPosition = pair.second as Int?
                any.adapter.setItems(items)
                if (scrollPosition != null) {
                    any.binding.recyclerView.scrollToPosition(scrollPosition)
                }
                return Unit
            }
            1 -> {
                val tripDet = p as TripDet
                // The trip's bottom sheet menu.
                val dialog = TripItemController()
                dialog.newInstance(2131689496, tripDet)
                dialog.showIn(any.fragmentManager)
                return Unit
            }
            2 -> {
                val vehicle = p as Vehicle
                any.navigationHelper.openStats(any.activity, vehicle, StatTab.TRIPS.id)
                return Unit
            }
            3 -> {
                val vehicle = p as Vehicle
                // Passes null as the trip, where kind 6 passes the clicked trip detail's trip.
                any.navigationHelper.openTripEdit(any.activity, vehicle, null)
                return Unit
            }
            4 -> {
                Toast.makeText(any.activity, 2131952861, Toast.LENGTH_SHORT).show()
                return Unit
            }
            5 -> {
                val tripDet = p as TripDet
                any.navigationHelper.openTripDetail(any.activity, tripDet.vehicle, tripDet)
                return Unit
            }
            6 -> {
                val tripDetail = p as TripDet
                any.navigationHelper.openTripEdit(any.activity, tripDetail.vehicle, tripDetail.trip)
                return Unit
            }
            7 -> {
                val navigationHelper = any.navigationHelper
                val activity: Context? = any.activity
                // Without an attached activity nothing starts, and Unit is still returned.
                if (activity != null) {
                    // The intent is built from the navigator's context but started from the
                    // fragment's activity; NEW_TASK with CLEAR_TASK clears the current task, so
                    // MotoMainActivity becomes its only activity.
                    val intent = Intent(navigationHelper.context, MotoMainActivity::class.java)
                    intent.action = "ACTION_DRIVE_OPEN"
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                }
                return Unit
            }
            else -> {
                val tripDet = p as TripDet
                val context = any.context
                // A detached fragment has no context, so no snackbar is shown.
                if (context != null) {
                    val coordinator = any.binding.coordinator
                    // The retry action (app.snackbar.SnackbarAction kind 7, which retried this
                    // trip's delete) is lost with its class: the snackbar still reports the
                    // failure, and its retry does nothing.
                    context.showRetrySnackbar(coordinator) { }
                }
                return Unit
            }
        }
    }

}
