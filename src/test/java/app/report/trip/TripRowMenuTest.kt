package app.report.trip

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.repo.TripRepository
import app.stats.VehiclePresenter
import app.trip2.TripDet
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.app.ui.trip.view.TripItemController
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A long press on a trip row of the stats screen's Trips tab opens that trip's bottom sheet menu (TripItemController). */
@RunWith(RobolectricTestRunner::class)
class TripRowMenuTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun fragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { fragments(it.childFragmentManager.fragments) }

    private fun <T> waitFor(get: () -> T?): T? {
        val until = System.currentTimeMillis() + 30_000
        var value = get()
        while (value == null && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); value = get() }
        return value
    }

    @Test
    fun longPressOnTripRowOpensItsMenu() {
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val trip = Trip().apply { vehicleId = vehicle.id; isManual = true; distanceFromMileage = 12_345; timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L }
        (graph.get(TripRepository::class.java) as TripRepository).save(trip).blockingAwait()
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.TRIPS.id)
        val activity: FragmentActivity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()

        val row = waitFor { views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { "12.35" in it.text.toString() } }!!
        row.performLongClick()

        val menu = waitFor { fragments(activity.supportFragmentManager.fragments).filterIsInstance<TripItemController>().firstOrNull() }
        assertEquals(trip.id, (menu?.arguments?.getSerializable("MODEL_ARG") as TripDet?)?.trip?.id)
    }
}
