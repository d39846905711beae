package pl.taltaza.motolog.app.ui.trip.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.report.trip.TripScreens
import app.repo.TripRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * A trip's details opened from its row of the trip list (More → Trips): the list under the map shows
 * the trip's title, its figures between the previous / next buttons and its vehicle, and next steps
 * to the later trip.
 */
@RunWith(RobolectricTestRunner::class)
class TripDetailsListTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private val screens = TripScreens(start)

    private fun holders(list: RecyclerView) = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }

    private fun texts(list: RecyclerView) = screens.views(list).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun theListShowsTheTripAndNextStepsToTheLaterOne() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val trips = account.get(TripRepository::class.java) as TripRepository
        listOf("To the sea" to 12_345L, "Back home" to 54_321L).forEachIndexed { i, (name, metres) ->
            trips.save(Trip().apply {
                vehicleId = vehicle.id; title = name; isManual = true; distanceFromMileage = metres
                timestampStart = 1_700_000_000_000L + i * 86_400_000L; timestampEnd = timestampStart + 3_600_000L
            }).blockingAwait()
        }

        val tripList = screens.tripList()
        screens.row(tripList, "12.35")!!.performClick()
        val activity = screens.next(tripList, TripDetailActivity::class.java)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TripDetailsFragment>().single()
        val list = fragment.binding.tripList
        list.itemAnimator = null

        // the header holds the title, the figures row the distance, start time and duration
        assertTrue(screens.waitFor { "To the sea" in texts(list) && texts(list).any { it.startsWith("12") } })
        val buttons = screens.waitFor { holders(list).any { it is TripButtonsViewHolder } }
        assertTrue(buttons)
        val row = holders(list).filterIsInstance<TripButtonsViewHolder>().single().binding
        // the trip's vehicle
        assertTrue(screens.waitFor { "Car" in texts(list) })
        assertTrue(screens.waitFor { row.totalDurationView.text.isNotEmpty() && row.timestampView.text.isNotEmpty() })
        // the first trip: no previous one, a next one
        assertTrue(screens.waitFor { !row.previousButton.isEnabled && row.nextButton.isEnabled })

        row.nextButton.performClick()
        assertTrue(screens.waitFor { "Back home" in texts(list) && texts(list).any { it.startsWith("54") } })
        assertTrue(screens.waitFor { row.previousButton.isEnabled && !row.nextButton.isEnabled })
        assertFalse("To the sea" in texts(list))
    }
}
