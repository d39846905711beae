/*
 * Routes one untyped callback to a StatsActivity action chosen by actionType. The actions are:
 * showing or hiding the reports tab, creating a document for a download, showing a toast, binding
 * a vehicle to attachments, or returning a chosen vehicle to the caller. Each branch casts the
 * payload to the type it expects, so a payload of the wrong type throws.
 */
package app.finance

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import tripreport.DownloadFileRequest
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class StatsActivityCallback(
    val activity: StatsActivity,
    val actionType: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {

        when (actionType) {
            0 -> {
                val isOpen = p1 as Boolean
                val pagerAdapter = activity.statFragmentPagerAdapter
                // The adapter is notified only when the flag actually changes, so a repeated value
                // never inserts or removes the tab twice.
                if (pagerAdapter.reportsVisible != isOpen) {
                    // The flag is updated before the notify call so the adapter already reports
                    // the new item count.
                    pagerAdapter.reportsVisible = isOpen
                    if (isOpen) {
                        pagerAdapter.notifyItemInserted(StatTab.REPORTS.id)
                    } else {
                        pagerAdapter.notifyItemRemoved(StatTab.REPORTS.id)
                    }
                }
            }

            1 -> {
                val request = p1 as DownloadFileRequest

                activity.navigationHelper.createDocument(
                    activity,
                    request.mimeType,
                    request.fileName,
                )
            }

            2 -> {
                val message = p1 as String
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }

            3 -> {
                val vehicle = p1 as Vehicle
                activity.attachmentItemPresenter.bindVehicle(vehicle)
            }

            else -> {
                // Any actionType other than 0 to 3 ends up here.
                val vehicle = p1 as Vehicle
                val resultIntent = Intent(activity, MotoMainActivity::class.java)
                resultIntent.putExtra(
                    "RESULT_EXTRA_VEHICLE",
                    vehicle.id
                )
                // The result must be set before finish so the caller receives the vehicle id under
                // RESULT_EXTRA_VEHICLE.
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }
        }
    }
}
