package pl.taltaza.motolog.app.ui.stat

import android.content.Intent
import android.os.Looper
import app.dal.fill.FillRepository
import filllist.FillListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A vehicle's statistics (StatsActivity, opened with the vehicle and a page): the pages open and the fills page lists the vehicle's fills. */
@RunWith(RobolectricTestRunner::class)
class StatsActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun theFillsPageListsTheVehiclesFills() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val fills = account.get(FillRepository::class.java) as FillRepository
        listOf(1000.0, 1500.0).forEachIndexed { i, km ->
            fills.save(Fill().apply { id = "f$i"; vehicleId = vehicle.id; mileage = km
                fuelEntries = mutableListOf(FuelEntry().apply { quantity = 30.0; price = 2.0; full = true }) }).blockingAwait()
        }
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.FILLS.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<FillListFragment>().single()
        waitFor { page.adapter.itemCount >= 2 }
        assertEquals(2, page.adapter.itemCount)
    }
}
