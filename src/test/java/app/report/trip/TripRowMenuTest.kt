package app.report.trip

import android.content.Intent
import androidx.fragment.app.Fragment
import app.repo.TripRepository
import app.stats.VehiclePresenter
import app.trip2.TripDet
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.trip.edit.TripEditActivity
import pl.taltaza.motolog.app.ui.trip.view.TripDetailActivity
import pl.taltaza.motolog.app.ui.trip.view.TripItemController
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * A long press on a trip row of the trip list (More → Trips) opens that trip's bottom sheet menu (TripItemController),
 * whose items the list follows: details, the trip on its form's map, the drive tab's map.
 */
@RunWith(RobolectricTestRunner::class)
class TripRowMenuTest {

    @get:Rule val start = AppStartRule(signedIn = true)
    private val screens = TripScreens(start)

    private fun fragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { fragments(it.childFragmentManager.fragments) }

    @Test
    fun longPressOnTripRowOpensItsMenuWhoseItemsAct() {
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val trip = Trip().apply { vehicleId = vehicle.id; isManual = true; distanceFromMileage = 12_345; timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L }
        (graph.get(TripRepository::class.java) as TripRepository).save(trip).blockingAwait()
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val list = screens.tripList()

        /** Long-presses the trip's row and picks [item] of its menu: the intent the list then starts. */
        fun pick(item: Int): Intent {
            screens.row(list, "12.35")!!.performLongClick()
            screens.waitFor { fragments(list.supportFragmentManager.fragments).any { it is TripItemController && it.isResumed } }
            val menu = fragments(list.supportFragmentManager.fragments).filterIsInstance<TripItemController>().last { it.isResumed }
            assertEquals(trip.id, (menu.arguments?.getSerializable("MODEL_ARG") as TripDet).trip.id)
            screens.pick(list, list.getString(item))
            return screens.started(list)
        }

        val details = pick(R.string.trip_action_details)
        assertEquals(listOf(TripDetailActivity::class.java.name, trip.id), listOf(details.component!!.className, (details.getSerializableExtra("EXTRA_TRIP") as Trip).id))
        // show on map: the trip's form with its map
        val map = pick(R.string.trip_action_show_on_map)
        assertEquals(listOf(TripEditActivity::class.java.name, trip.id), listOf(map.component!!.className, (map.getSerializableExtra("EXTRA_MODEL") as Trip).id))
        // show on full map: the launcher's drive tab
        val fullMap = pick(R.string.trip_action_show_on_full_map)
        assertEquals(listOf(MotoMainActivity::class.java.name, "ACTION_DRIVE_OPEN"), listOf(fullMap.component!!.className, fullMap.action))
    }
}
