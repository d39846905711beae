package pl.taltaza.motolog.app.ui.overview.dashboard

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.charts.ChartPrecision
import app.finance.StatGroup
import app.fuel.PreferenceStore
import app.stats.VehiclePresenter
import app.ui.stats.FuelStatGroupViewHolderWrapper
import app.ui.stats.StatChartRenderer
import app.ui.stats.StatGroupListItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The fuel group's chart card: its chart spinner offers the group's charts, and a pick there is the group's chart preference. */
@RunWith(RobolectricTestRunner::class)
class DashboardFuelChartCardTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Any> waitFor(get: () -> T?): T {
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until) {
            idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        return get()!!
    }

    /** The chart card holder of the fuel group, scrolling the list through. */
    private fun fuelCard(list: RecyclerView): StatChartRenderer? = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
        list.scrollToPosition(position)
        idle()
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<StatChartRenderer>()
            .firstOrNull { it.views is FuelStatGroupViewHolderWrapper && (it.item as StatGroupListItem).statGroup.id == "FUEL" }
    }

    @Test
    fun theFuelCardsChartSpinnerSetsTheGroupsChart() {
        val graph = start.app.currentAccountComponent() as Graph
        val vehicle = Vehicle().apply { name = "Fuel chart car" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)

        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_dashboard
        val dashboard = waitFor { main.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull { it.isResumed } }
        val card = waitFor { fuelCard(dashboard.binding.recyclerView) }

        val spinner = card.views.statTypeSpinner()
        assertEquals(StatGroup.statTypesOf("FUEL").size, spinner.adapter.count)
        spinner.setSelection(StatGroup.statTypesOf("FUEL").indexOf(ChartPrecision.FUEL_CONSUMPTION))
        val chart = (graph.get(PreferenceStore::class.java) as PreferenceStore).statTypePreference("FUEL")
        assertEquals(ChartPrecision.FUEL_CONSUMPTION, waitFor { chart.get().takeIf { it == ChartPrecision.FUEL_CONSUMPTION } })
    }
}
