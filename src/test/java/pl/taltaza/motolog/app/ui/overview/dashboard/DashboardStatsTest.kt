/*
 * Tests the dashboard tab's stat groups against figures worked out by hand from saved fills and
 * bills. openDashboard saves and selects the vehicle, runs the caller's save step, builds the main
 * activity, switches the bottom bar to the dashboard and polls until a resumed DashboardFragment
 * appears. rows scrolls through every adapter position and collects each stat row's label and its
 * value followed by the unit. waitForRows polls rows until a predicate holds, because the figures
 * are computed off the main thread. A period change goes either through viewModel.applyPeriod or
 * through the group header's popup.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.dal.fill.FillRepository
import app.di.factory.TripReportRepository
import app.finance.StatGroupElemViewHolder
import app.changelog.getDateRangeLabel
import app.report.DateRange
import app.stats.StatCardFactories
import app.stats.VehiclePresenter
import app.ui.stats.StatPeriodViewHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The dashboard tab of the bottom bar: the current vehicle's stat groups, each over its stored period. */
@RunWith(RobolectricTestRunner::class)
class DashboardStatsTest {
    /**
     * A signed-in start gives every test an account component from which the repositories and the
     * presenter are fetched.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Drains the main looper. It is called after every scroll and click so that bindings and
     * posted results are visible.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Every fill is full, of fuel type pb, at 1.5 EUR a litre. For example, 30 l costs 45 EUR and
     * 44 l costs 66 EUR.
     */
    private fun fill(vehicle: Vehicle, mileage: Double, date: Long, litres: Double) = Fill().apply {
        vehicleId = vehicle.id
        this.mileage = mileage
        this.date = date
        fuelEntries = mutableListOf(FuelEntry(quantity = litres, price = 1.5, fuelType = "pb", full = true))
    }

    /** Saves the vehicle as the current one, then opens the app on the dashboard tab. */
    private fun openDashboard(vehicle: Vehicle, save: (Graph) -> Unit): DashboardFragment {
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // The data is saved before the activity is built, so the dashboard's first load already
        // sees it.
        save(graph)
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        activity.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_dashboard
        var dashboard: DashboardFragment? = null
        // Up to 300 tries with a 20 ms sleep each. If no fragment is resumed by then, the !! below
        // throws.
        for (i in 0 until 300) {
            idle()
            // Only a resumed fragment counts, so a dashboard that has been created but is not yet
            // shown is skipped.
            dashboard = activity.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull { it.isResumed }
            if (dashboard != null) break
            Thread.sleep(20)
        }
        return dashboard!!
    }

    /** The shown rows, label to value (a header's value is its period), scrolling the list through. */
    private fun rows(list: RecyclerView): Map<String, String> = (0 until (list.adapter?.itemCount ?: 0)).flatMap { position ->
        list.scrollToPosition(position)
        // Scrolling to each position and idling binds the views that become visible. Labels
        // repeated across positions collapse in toMap, and the last one wins. Value and unit are
        // joined with no space and trimmed, for example "€201.00".
        idle()
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<StatGroupElemViewHolder>()
            .map { it.viewRefs.label().text.toString() to (it.viewRefs.value().text.toString() + it.viewRefs.unit().text).trim() }
    }.toMap()

    /**
     * Up to 600 tries of 50 ms each. It never fails on its own: on timeout it returns the last
     * snapshot, and the assertions that follow report the mismatch.
     */
    private fun waitForRows(list: RecyclerView, until: (Map<String, String>) -> Boolean): Map<String, String> {
        for (i in 0 until 600) {
            idle()
            if (until(rows(list))) break
            Thread.sleep(50)
        }
        return rows(list)
    }

    /**
     * Noon of the given day in the previous month, in the system zone. Only days 5, 10, 15 and 20
     * are used, so withDayOfMonth is valid in every month.
     */
    private fun lastMonthDay(day: Int) = LocalDate.now().minusMonths(1).withDayOfMonth(day).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun theDashboardShowsTheFiguresOfEachGroupsPeriodAndRecomputesThemOnAPeriodSwitch() {
        val vehicle = Vehicle().apply { name = "Dash car"; currencyIsoSymbol = "EUR" }
        // The three fills are 30 l on the 5th of last month, 40 l on the 15th and 44 l today, at
        // 1000, 1500 and 1900 km. The bill is a 30 EUR expense.
        val dashboard = openDashboard(vehicle) { graph ->
            val fills = graph.get(FillRepository::class.java) as FillRepository
            fills.save(fill(vehicle, 1000.0, lastMonthDay(5), 30.0)).blockingAwait()
            fills.save(fill(vehicle, 1500.0, lastMonthDay(15), 40.0)).blockingAwait()
            fills.save(fill(vehicle, 1900.0, System.currentTimeMillis(), 44.0)).blockingAwait()
            val bill = Bill.createForVehicle(vehicle, false).apply { billItems.add(BillItem.create("Oil", 1.0, 30.0, "EUR", 1.0, listOf<String>())) }
            (graph.get(BillRepository::class.java) as BillRepository).save(bill).blockingAwait()
        }
        val list = dashboard.binding.recyclerView
        val context = dashboard.requireContext()
        val consumption = context.getString(R.string.average_combined_consumption)
        val fuelTotal = context.getString(R.string.statistics_label_fills)
        val total = context.getString(R.string.total_cost)
        val perDistance = StatCardFactories.FILL_COST_PER_DISTANCE.nameProvider(context)
        // every group over all time at first: 84 l over the 900 km after the first fill-up, 114 l at 1.5 EUR, and the 30 EUR bill
        var shown = waitForRows(list) { it[total] == "€201.00" && it[fuelTotal] == "€171.00" }
        assertEquals(DateRange.ALL_TIME.getDateRangeLabel(context), shown[context.getString(R.string.fuel)])
        // 84 l over 900 km gives 9.333… l per 100 km, so only the prefix is compared.
        assertTrue(shown[consumption], shown[consumption]!!.startsWith("9.33"))
        // Only the fuel after the first fill-up is counted: 84 l × 1.5 = 126 EUR over 900 km,
        // which is 14 EUR per 100 km.
        assertTrue(shown[perDistance], shown[perDistance]!!.startsWith("€14.00"))
        assertEquals("€30.00", shown[context.getString(R.string.statistics_label_expenses)])
        // the bills group's costs per category: the untagged oil item
        assertEquals("€30.00", shown[context.getString(R.string.text_uncategorized)])
        // 171 EUR of fuel (114 l × 1.5) plus the 30 EUR bill.
        assertEquals("€201.00", shown[total])

        // the fuel group switched to last month (as its period popup does): only last month's two fill-ups count there
        dashboard.viewModel.applyPeriod("FUEL", StatPeriod(DateRange.LAST_MONTH))
        // 30 l + 40 l = 70 l at 1.5 EUR gives 105 EUR.
        shown = waitForRows(list) { it[fuelTotal] == "€105.00" }
        assertEquals(DateRange.LAST_MONTH.getDateRangeLabel(context), shown[context.getString(R.string.fuel)])
        // 40 l over the 500 km between last month's two fill-ups gives 8.00 l per 100 km.
        assertTrue(shown[consumption], shown[consumption]!!.startsWith("8.00"))
        // 40 l × 1.5 = 60 EUR over 500 km, which is 12 EUR per 100 km.
        assertTrue(shown[perDistance], shown[perDistance]!!.startsWith("€12.00"))
        assertEquals("€105.00", shown[fuelTotal])
        // the other groups keep their own period
        assertEquals("€201.00", shown[total])
    }

    @Test
    fun theGroupsPeriodPopupAppliesTheFixedPeriodPickedAndOpensThePickersForACustomOne() {
        val vehicle = Vehicle().apply { name = "Popup car"; currencyIsoSymbol = "EUR" }
        val dashboard = openDashboard(vehicle) { graph ->
            val fills = graph.get(FillRepository::class.java) as FillRepository
            fills.save(fill(vehicle, 1000.0, lastMonthDay(5), 30.0)).blockingAwait()
            fills.save(fill(vehicle, 1500.0, lastMonthDay(15), 40.0)).blockingAwait()
            fills.save(fill(vehicle, 1900.0, System.currentTimeMillis(), 44.0)).blockingAwait()
        }
        val list = dashboard.binding.recyclerView
        val fuel = dashboard.getString(R.string.fuel)
        val fuelTotal = dashboard.getString(R.string.statistics_label_fills)
        // Waits for the all-time figures first, so the later wait cannot pass on a stale list.
        waitForRows(list) { it[fuelTotal] == "€171.00" }
        /** Taps the fuel group's header and picks the range in the popup it opens. */
        fun pick(range: DateRange) {
            // the trips and regions groups come first: scrolled to the fuel group's header
            val header = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
                list.scrollToPosition(position)
                // Each position is scrolled into view and bound before its children are searched
                // for the fuel header.
                idle()
                (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                    .filterIsInstance<StatPeriodViewHolder>().firstOrNull { it.viewRefs.label().text.toString() == fuel }
            }
            header.itemView.performClick()
            idle()
            // The popup's rows are clicked at range.ordinal, so the test relies on the list
            // following DateRange's enum order.
            val popup = shadowOf(dashboard.requireActivity().application).latestPopupWindow
            (popup.contentView as ListView).performItemClick(null, range.ordinal, 0)
            idle()
            // Picking any row closes the popup.
            assertTrue(!popup.isShowing)
        }
        // a custom range is picked through the date pickers, starting with the start picker
        pick(DateRange.CUSTOM)
        // Picking CUSTOM does not change the figures. It shows the start-date picker and records
        // FUEL as the key the picked dates belong to.
        assertTrue(dashboard.requireActivity().supportFragmentManager.findFragmentByTag("PERIOD_START_DATE_PICKER_DIALOG_FRAGMENT_TAG") != null)
        assertEquals("FUEL", dashboard.viewModel.periodKey)
        // a fixed range applies at once: only last month's two fill-ups count
        pick(DateRange.LAST_MONTH)
        // Same worked total as before: 70 l × 1.5 = 105 EUR.
        val shown = waitForRows(list) { it[fuelTotal] == "€105.00" }
        assertEquals("€105.00", shown[fuelTotal])
        assertEquals(DateRange.LAST_MONTH.getDateRangeLabel(dashboard.requireContext()), shown[fuel])
    }

    @Test
    fun aFiscalYearPeriodCountsOnlyTheFillsSinceTheStoredFiscalStart() {
        val vehicle = Vehicle().apply { name = "Fiscal car"; currencyIsoSymbol = "EUR" }
        val dashboard = openDashboard(vehicle) { graph ->
            val fills = graph.get(FillRepository::class.java) as FillRepository
            fills.save(fill(vehicle, 1000.0, lastMonthDay(5), 30.0)).blockingAwait()
            fills.save(fill(vehicle, 1500.0, lastMonthDay(15), 40.0)).blockingAwait()
            fills.save(fill(vehicle, 1900.0, System.currentTimeMillis(), 44.0)).blockingAwait()
            // the fiscal year starts on the 10th of last month, as the fiscal settings store it
            (graph.get(TripReportRepository::class.java) as TripReportRepository).saveTask(
                TripReportDef(vehicleId = vehicle.id, fiscalYearStartInUtc = lastMonthDay(10)).apply { setId("TRIP_REPORT_DEF_DEFAULT_ID") })
        }
        // The report definition saved under the default id supplies the fiscal start, which is the
        // 10th of last month. Applying the period after the dashboard is open triggers a
        // recomputation.
        dashboard.viewModel.applyPeriod("FUEL", StatPeriod(DateRange.THIS_FISCAL_YEAR))
        val fuelTotal = dashboard.getString(R.string.statistics_label_fills)
        // the fill-up of the 5th lies before the fiscal start: 84 l at 1.5 EUR
        assertEquals("€126.00", waitForRows(dashboard.binding.recyclerView) { it[fuelTotal] == "€126.00" }[fuelTotal])
    }

    @Test
    fun aVehicleWithNoFillsShowsTheNotEnoughDataMessageInItsFuelGroup() {
        // An empty save step leaves the vehicle with no fills or bills.
        val dashboard = openDashboard(Vehicle().apply { name = "Empty car"; currencyIsoSymbol = "EUR" }) { }
        val list = dashboard.binding.recyclerView
        val message = dashboard.getString(R.string.stat_group_not_enough_data)
        fun messages() = (0 until (list.adapter?.itemCount ?: 0)).flatMap { position ->
            list.scrollToPosition(position)
            // Scrolls through every position so that text views further down are bound and
            // counted.
            idle()
            (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        }.distinct()
        for (i in 0 until 600) { idle(); if (messages().contains(message)) break; Thread.sleep(50) }
        // The message must be the only distinct text among the TextViews that are direct children
        // of the list.
        assertEquals(listOf(message), messages())
    }
}
