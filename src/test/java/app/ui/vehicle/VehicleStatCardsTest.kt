/*
 * Robolectric test that saves a vehicle, three full fill-ups an hour apart and one bill, then
 * opens the statistics screen on the vehicle tab. cards scrolls every item-adapter list one
 * position at a time, because only bound holders can be read, and maps each card's settings
 * definition to its shown text. The test polls until two of the figures read their expected
 * values, then asserts all five.
 */
package app.ui.vehicle

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.dal.fill.FillRepository
import app.stats.VehiclePresenter
import app.stats.StatCardFactories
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
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The vehicle tab of a vehicle's statistics: its stat cards show the figures computed from its fill-ups and bills. */
@RunWith(RobolectricTestRunner::class)
class VehicleStatCardsTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Every fill has one full-tank entry at price 1.5; the expected figures below are worked out
     * from these litres and that price.
     */
    private fun fill(vehicle: Vehicle, mileage: Double, date: Long, litres: Double) = Fill().apply {
        vehicleId = vehicle.id
        this.mileage = mileage
        this.date = date
        fuelEntries = mutableListOf(FuelEntry(quantity = litres, price = 1.5, fuelType = "pb", full = true))
    }

    @Test
    fun theDefaultCardsShowConsumptionCostPerDistanceAndCostsPerMonth() {
        val graph = start.app.currentAccountComponent() as Graph
        val vehicle = Vehicle().apply { name = "Stats car"; currencyIsoSymbol = "EUR" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val fills = graph.get(FillRepository::class.java) as FillRepository
        // all within the last hours, so every figure counts one month
        val now = System.currentTimeMillis()
        // Fills are saved in odometer order, three, two and one hours back; blockingAwait finishes
        // each save before the next one starts.
        fills.save(fill(vehicle, 1000.0, now - 3_600_000L * 3, 30.0)).blockingAwait()
        fills.save(fill(vehicle, 1500.0, now - 3_600_000L * 2, 40.0)).blockingAwait()
        fills.save(fill(vehicle, 1900.0, now - 3_600_000L, 32.0)).blockingAwait()
        // The bill's 30 EUR is what separates the fill cost per month from the total cost per
        // month.
        val bill = Bill.createForVehicle(vehicle, false).apply { billItems.add(BillItem.create("Oil", 1.0, 30.0, "EUR", 1.0, listOf<String>())) }
        (graph.get(BillRepository::class.java) as BillRepository).save(bill).blockingAwait()

        // The page id extra opens the screen straight on the vehicle tab, with the vehicle passed
        // in the intent.
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.VEHICLE.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        // the shown value of each card, by its settings entry, scrolling the vehicle's list through
        fun cards(): Map<Any, String> = recyclers(activity.window.decorView).filter { it.adapter is app.recycler.ItemAdapter }.flatMap { list ->
            (0 until (list.adapter?.itemCount ?: 0)).flatMap { position ->
                list.scrollToPosition(position)
                // Idles after each scroll so the holder at that position is bound before the
                // visible children are read.
                shadowOf(Looper.getMainLooper()).idle()
                (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<VehicleItemHolder>()
                    .map { (it.item as VehicleItem).model.displaySettingsElemDef to it.itemView.findViewById<TextView>(R.id.vehicle_item_value)!!.text.toString() }
            }
        }.toMap()
        // Up to 300 tries, 50 ms apart, about 15 seconds. The loop ends early once total cost per
        // month and consumption show their expected text; otherwise it falls through to the
        // assertions.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cards()[StatCardFactories.TOTAL_COST_PER_MONTH] == "€183.00" && cards()[StatCardFactories.FUEL_CONSUMPTION] == "8.00") break
            Thread.sleep(50)
        }
        val cards = cards()
        assertEquals("Stats car", cards[StatCardFactories.NAME])
        // 40 l over 500 km, then 32 l over 400 km: 72 l per 900 km, shown per 100 km
        assertEquals("8.00", cards[StatCardFactories.FUEL_CONSUMPTION])
        // 1.5 EUR a litre at 8 l per 100 km
        assertEquals("€12.00", cards[StatCardFactories.FILL_COST_PER_DISTANCE])
        // 102 l at 1.5 EUR over the one month counted; with the 30 EUR bill for the total
        assertEquals("€153.00", cards[StatCardFactories.FILL_COST_PER_MONTH])
        // 153.00 from the fills plus the 30.00 bill gives 183.00.
        assertEquals("€183.00", cards[StatCardFactories.TOTAL_COST_PER_MONTH])
    }

}

/**
 * Collects every RecyclerView in the tree depth-first, nested lists included; a view that is not a
 * group adds only itself, and only if it is a list.
 */
private fun recyclers(view: android.view.View): List<RecyclerView> =
    listOfNotNull(view as? RecyclerView) + (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { recyclers(g.getChildAt(it)) } }.orEmpty()
