package app.ui.stats

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.fuel.ActivityNavigator
import app.fuel.UnitFormatter
import app.recycler.BaseViewHolder
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardViewModelImpl

/**
 * The base of the dashboard's stat group card holders (DashboardController): the card's views and what the
 * holders inject into it in attachActivity.
 */
open class CloudBridgeField(views: StatsView) : StatChartRenderer(views) {
    lateinit var unitFormatter: UnitFormatter
    var dashboardComponent: DashboardViewModelImpl
        get() = viewModel
        set(value) { viewModel = value }

    /** The dashboard's presenter. */
    val presenter: DashboardViewModelImpl get() = dashboardComponent
}
