package pl.taltaza.motolog.app.ui.overview.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.charts.ChartPrecision
import app.dal.fill.FillRepository
import app.finance.StatGroup
import app.fuel.FuelCategories
import app.fuel.PreferenceStore
import app.stats.VehiclePresenter
import app.ui.stats.FuelStatGroupViewHolderWrapper
import app.ui.stats.StatChartRenderer
import app.ui.stats.StatGroupListItem
import com.github.mikephil.charting.data.DataSet
import com.google.android.material.bottomnavigation.BottomNavigationView
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * The chart cards of the fuel, bills and overall cost groups on the dashboard: the series of the vehicle's fills and
 * bills by day, read back from the card's chart; a pick in the fuel card's chart spinner charts the fills again.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardGroupChartsTest {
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

    private fun lastMonthDay(day: Int) = LocalDate.now().minusMonths(1).withDayOfMonth(day).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** The chart card of a group, scrolling the list through. */
    private fun card(list: RecyclerView, id: String): StatChartRenderer? = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
        list.scrollToPosition(position)
        idle()
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<StatChartRenderer>()
            .firstOrNull { it.views is FuelStatGroupViewHolderWrapper && (it.item as StatGroupListItem).statGroup.id == id }
    }

    /** The chart a card shows: each series' label to its values on the days that have any; null with no chart shown. */
    private fun series(list: RecyclerView, id: String): Map<String, List<Float>>? = card(list, id)?.views?.let { views ->
        listOf(views.lineChart(), views.barChart()).firstOrNull { it.visibility == View.VISIBLE }?.data?.dataSets
            ?.associate { set -> set.label to (set as DataSet<*>).values.map { it.y }.filter { it != 0f } }
    }

    @Test
    fun theCardsChartTheFillsAndBillsOfTheirGroups() {
        val graph = start.app.currentAccountComponent() as Graph
        val vehicle = Vehicle().apply { name = "Chart car"; currencyIsoSymbol = "EUR" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val fills = graph.get(FillRepository::class.java) as FillRepository
        for ((day, litres) in listOf(5 to 30.0, 15 to 40.0)) fills.save(Fill().apply {
            vehicleId = vehicle.id; mileage = 1000.0 + day * 50; date = lastMonthDay(day)
            fuelEntries = mutableListOf(FuelEntry(quantity = litres, price = 1.5, fuelType = "pb", full = true))
        }).blockingAwait()
        val bills = graph.get(BillRepository::class.java) as BillRepository
        for ((day, revenue, cost) in listOf(Triple(15, false, 30.0), Triple(20, true, 200.0))) bills.save(Bill.createForVehicle(vehicle, revenue).apply {
            date = lastMonthDay(day); billItems.add(BillItem.create("Item", 1.0, cost, "EUR", 1.0, listOf<String>()))
        }).blockingAwait()
        val rxPref = graph.get(PreferenceStore::class.java) as PreferenceStore
        rxPref.statTypePreference("FUEL").set(ChartPrecision.FUEL_TOTAL_COST)

        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_dashboard
        val list = waitFor { main.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull { it.isResumed } }.binding.recyclerView

        // by hand: 30 l and 40 l at 1.5 EUR on their days, under the fuel's name
        val petrol = main.getString(FuelCategories.FuelType.fromId("pb").nameResId)
        assertEquals(mapOf(petrol to listOf(45f, 60f)), waitFor { series(list, "FUEL")?.takeIf { it[petrol]?.size == 2 } })
        // the overall cost group's default chart, profit or loss a day: the fill (-45), the fill and the bill (-90), the revenue (200)
        assertEquals(mapOf(main.getString(R.string.report_note_cost) to listOf(-45f, -90f), main.getString(R.string.report_note_revenue) to listOf(200f)),
            waitFor { series(list, "COSTS_SUMMARY") })
        // the bills group offers no chart: its card shows none
        assertEquals(null, waitFor { card(list, "BILLS") }.let { series(list, "BILLS") })

        // the fuel card's chart spinner offers the group's charts; the quantity picked there is charted
        val spinner = waitFor { card(list, "FUEL") }.views.statTypeSpinner()
        assertEquals(StatGroup.statTypesOf("FUEL").size, spinner.adapter.count)
        spinner.setSelection(StatGroup.statTypesOf("FUEL").indexOf(ChartPrecision.FUEL_QUANTITY))
        assertEquals(mapOf(petrol to listOf(30f, 40f)), waitFor { series(list, "FUEL")?.takeIf { it[petrol] == listOf(30f, 40f) } })
    }
}
