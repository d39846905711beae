package pl.taltaza.motolog.app.ui.overview.dashboard

import android.content.Intent
import android.os.Looper
import app.bill.BillRepository
import app.charts.ChartPrecision
import app.dal.fill.FillRepository
import app.finance.StatGroup
import app.finance.StatGroupElemItem
import app.fuel.FuelCategories
import app.fuel.PreferenceStore
import app.recycler.ItemAdapter
import app.stats.VehiclePresenter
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

/** The fuel and overall cost groups' charts on the dashboard: the series of the vehicle's fills and bills, by day. */
@RunWith(RobolectricTestRunner::class)
class DashboardGroupChartsTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun lastMonthDay(day: Int) = LocalDate.now().minusMonths(1).withDayOfMonth(day).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun theFuelAndCostsGroupsChartTheirFillsAndBillsByDay() {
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
        // the fuel group's chart picked in its card: the fills' total cost
        (graph.get(PreferenceStore::class.java) as PreferenceStore).statTypePreference("FUEL").set(ChartPrecision.FUEL_TOTAL_COST)

        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_dashboard
        fun groups(): Map<String, StatGroup> = main.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull()
            ?.let { (it.binding.recyclerView.adapter as? ItemAdapter)?.items }.orEmpty()
            .filterIsInstance<StatGroupElemItem>().mapNotNull { it.statGroup }.associateBy { it.id }
        /** A group's chart: each series' label to its values on the days that have any. */
        fun series(id: String) = groups()[id]?.chartData?.dataSets?.associate { set -> set.label to set.points.map { it.second.toFloat() }.filter { it != 0f } }
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until && (series("FUEL") == null || series("COSTS_SUMMARY") == null)) { idle(); Thread.sleep(20) }

        // by hand: 30 l and 40 l at 1.5 EUR on their days, under the fuel's name
        val petrol = main.getString(FuelCategories.FuelType.fromId("pb").nameResId)
        assertEquals(mapOf(petrol to listOf(45f, 60f)), series("FUEL"))
        // the overall cost group's default chart, profit or loss a day: the fill (-45), the fill and the bill (-90), the revenue (200)
        assertEquals(mapOf(main.getString(R.string.report_note_cost) to listOf(-45f, -90f), main.getString(R.string.report_note_revenue) to listOf(200f)),
            series("COSTS_SUMMARY"))
        // the bills group offers no chart
        assertEquals(null, groups().getValue("BILLS").chartData)
    }
}
