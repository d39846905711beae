/*
 * Saves a manual trip with start and end readings but no placed locations. The test opens the trip
 * list, taps the trip's row and waits for the detail screen to show the reload_not_possible text.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.view.View
import android.widget.TextView
import app.report.trip.TripScreens
import app.repo.TripRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** Trip details, from a tap on the trip's row in the trip list (More → Trips): a trip whose places have no position says its route cannot be shown. */
@RunWith(RobolectricTestRunner::class)
class TripDetailActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)
    private val screens = TripScreens(start)

    @Test
    fun tripWithoutPositionsShowsReloadNotPossible() {
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // The readings run from 100.0 to 180.0, and the row is later found by the text "80.00"
        // shown for this trip.
        val trip = Trip().apply { vehicleId = vehicle.id; title = "To the sea"; isManual = true; mileageStart = 100.0; mileageEnd = 180.0; distanceFromMileage = 80_000 }
        (account.get(TripRepository::class.java) as TripRepository).save(trip).blockingAwait()

        val list = screens.tripList()
        screens.row(list, "80.00")!!.performClick()
        val activity = screens.next(list, TripDetailActivity::class.java)
        val expected = activity.getString(R.string.reload_not_possible)
        // Every visible TextView under the decor view is searched, so the check holds wherever the
        // message is laid out.
        assertTrue(screens.waitFor { screens.views(activity.window.decorView).filterIsInstance<TextView>()
            .any { it.visibility == View.VISIBLE && it.text.toString() == expected } })
    }
}
