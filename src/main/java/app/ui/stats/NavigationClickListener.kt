package app.ui.stats

import android.content.Intent
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.TripsReportTripFilterActivity

/**
 * The trips group's clicks: kind 0 opens the trips report filter screen, any other kind opens billing through the
 * navigation helper.
 */
class NavigationClickListener(private val owner: DashboardController, private val kind: Int) : Consumer<Any> {
    override fun accept(it: Any) {
        when (kind) {
            0 -> owner.activity.startActivity(Intent(owner.navigationHelper.context, TripsReportTripFilterActivity::class.java))
            else -> owner.navigationHelper.openMotoBilling(owner.activity)
        }
    }
}
