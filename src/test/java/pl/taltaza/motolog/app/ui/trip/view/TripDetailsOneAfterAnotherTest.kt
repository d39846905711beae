/*
 * Opens the details of two stored trips in turn from the trip list, then deletes the second trip
 * from its own screen. This shows that a second details screen keeps the trip tapped on it and not
 * the first one. Each trip is found in the list by its distance text. The test waits for each
 * presenter's tripsSubject to hold the expected id before acting. After the confirmed delete, only
 * the first trip's id is left in the repository.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.report.trip.TripScreens
import app.repo.TripRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionDialogFragment
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** Two trips' details opened one after the other from the trip list (More → Trips): each screen holds the tapped trip, and its Delete removes that one. */
@RunWith(RobolectricTestRunner::class)
class TripDetailsOneAfterAnotherTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private val screens = TripScreens(start)

    /**
     * Taps the list row whose text is distance and returns the details activity it starts, along
     * with that activity's single TripDetailsFragment. It does not wait for a trip to be selected,
     * so the caller must wait.
     */
    private fun details(distance: String): Pair<TripDetailActivity, TripDetailsFragment> {
        val list = screens.tripList()
        screens.row(list, distance)!!.performClick()
        val activity = screens.next(list, TripDetailActivity::class.java)
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<TripDetailsFragment>().single()
    }

    @Test
    fun theTappedTripIsShownAndDeleted() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val trips = account.get(TripRepository::class.java) as TripRepository
        // Start and end are both offset by the distance, so the two trips are 41_976 ms apart
        // (54_321 − 12_345) and each lasts 3_600_000 ms. The destructuring takes the trips in the
        // order of the distance list.
        val (first, second) = listOf(12_345L, 54_321L).map { metres ->
            Trip().apply {
                vehicleId = vehicle.id; isManual = true; distanceFromMileage = metres
                timestampStart = 1_700_000_000_000L + metres; timestampEnd = 1_700_003_600_000L + metres
            }.also { trips.save(it).blockingAwait() }
        }
        // The first screen stays open beneath the second, and only its trip selection is checked.
        val (_, firstScreen) = details("12.35")
        assertTrue(screens.waitFor { firstScreen.presenter.tripsSubject.value?.id == first.id })

        val (activity, fragment) = details("54.32")
        assertTrue(screens.waitFor { fragment.presenter.tripsSubject.value?.id == second.id })
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.trip_details_delete, 0)
        screens.idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("TRIP_DETAILS_FRAGMENT_DELETE_DIALOG_FRAGMENT_TAG") as SelectionDialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waiting for a size of one and then comparing ids shows that the second trip was removed
        // and the first was kept.
        assertTrue(screens.waitFor { trips.observeItems(vehicle.id).blockingFirst().size == 1 })
        assertEquals(listOf(first.id), trips.observeItems(vehicle.id).blockingFirst().map { it.id })
    }
}
