/*
 * Handles a click on a stat group's controls. Kind 0 starts the region trip filter screen, and any
 * other kind asks the owner's navigation helper to open moto billing.
 */
package app.ui.stats

import android.content.Intent
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.RegionReportTripFilterActivity

class DashboardClickHandler(private val owner: DashboardController, private val kind: Int) : Consumer<Any> {
    override fun accept(it: Any) {
        when (kind) {
            0 -> {
                val controller = owner
                // The activity and navigationHelper come from the owner's attachActivity, so that
                // must have run before any click arrives.
                controller.activity.startActivity(Intent(controller.navigationHelper.context, RegionReportTripFilterActivity::class.java))
            }
            else -> {
                val controller = owner
                controller.navigationHelper.openMotoBilling(controller.activity)
            }
        }
    }
}
