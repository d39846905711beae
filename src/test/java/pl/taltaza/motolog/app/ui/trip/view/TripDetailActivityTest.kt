package pl.taltaza.motolog.app.ui.trip.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.repo.TripRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** Trip details (ActivityNavigator.openTripDetail): a stored trip whose places have no position says its route cannot be shown. */
@RunWith(RobolectricTestRunner::class)
class TripDetailActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun tripWithoutPositionsShowsReloadNotPossible() {
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val trip = Trip().apply { vehicleId = vehicle.id; title = "To the sea"; isManual = true; mileageStart = 100.0; mileageEnd = 180.0 }
        (account.get(TripRepository::class.java) as TripRepository).save(trip).blockingAwait()

        val intent = Intent(start.app, TripDetailActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_TRIP", trip)
        val activity = Robolectric.buildActivity(TripDetailActivity::class.java, intent).setup().get()
        val expected = activity.getString(R.string.reload_not_possible)
        fun shown() = views(activity.window.decorView).filterIsInstance<TextView>()
            .any { it.visibility == View.VISIBLE && it.text.toString() == expected }
        val until = System.currentTimeMillis() + 30_000
        while (!shown() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        assertTrue(shown())
    }
}
