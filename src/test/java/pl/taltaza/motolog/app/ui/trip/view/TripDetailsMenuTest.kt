/*
 * Checks the trip details toolbar actions under Robolectric. Before each test one manual trip is
 * stored for a selected vehicle. openDetails taps that trip's row in the trip list and waits until
 * the details presenter's tripsSubject holds the trip, and then each test fires one menu item.
 * Edit must start the trip form with the trip as its model extra. A confirmed delete must leave
 * the vehicle with no trips and the screen holding its no-trip item.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.report.trip.TripScreens
import app.repo.TripRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionDialogFragment
import pl.taltaza.motolog.app.ui.trip.edit.TripEditActivity
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The trip details (a tap on the trip's row in the trip list, More → Trips), their toolbar: edit opens the trip form with the trip, delete (confirmed) removes the trip. */
@RunWith(RobolectricTestRunner::class)
class TripDetailsMenuTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
    /**
     * The trip lasts one hour, since end minus start is 3_600_000 ms. Its vehicleId is set later
     * in storeTrip, after the vehicle has been saved.
     */
    private val trip = Trip().apply {
        title = "To the sea"; isManual = true; distanceFromMileage = 12_345
        timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L
    }
    /**
     * This is lateinit because the repository is read from the signed-in account component, and
     * that happens in storeTrip after the rule has started the app.
     */
    private lateinit var trips: TripRepository
    private val screens = TripScreens(start)

    @Before
    fun storeTrip() {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        trips = account.get(TripRepository::class.java) as TripRepository
        trip.vehicleId = vehicle.id
        // blockingAwait makes the save finish before any test opens the list, so the trip's row is
        // there when the list is first read.
        trips.save(trip).blockingAwait()
    }

    private fun idle() = screens.idle()

    private fun waitFor(check: () -> Boolean) = screens.waitFor(check)

    /** Opens the details of the stored trip from its row of the trip list and waits until the screen has selected it. */
    private fun openDetails(): Pair<TripDetailActivity, TripDetailsFragment> {
        val list = screens.tripList()
        screens.row(list, "12.35")!!.performClick()
        val activity = screens.next(list, TripDetailActivity::class.java)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TripDetailsFragment>().single()
        // Waiting for the presenter's selected trip, and not only for the activity, keeps the menu
        // actions from firing before the screen has a trip to act on.
        assertTrue(waitFor { fragment.presenter.tripsSubject.value?.id == trip.id })
        return activity to fragment
    }

    @Test
    fun editOpensTheTripForm() {
        val (activity, fragment) = openDetails()
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.trip_details_edit, 0)
        val started = screens.started(activity)
        assertEquals(TripEditActivity::class.java.name, started.component?.className)
        // The form receives the trip as a serialized "EXTRA_MODEL" extra, and only its id is
        // compared.
        assertEquals(trip.id, (started.getSerializableExtra("EXTRA_MODEL") as Trip).id)
    }

    @Test
    fun confirmedDeleteRemovesTheTrip() {
        val (activity, fragment) = openDetails()
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.trip_details_delete, 0)
        idle()
        // The confirmation is found by its fragment tag. The idle() call before it lets the
        // fragment manager commit the dialog.
        val dialog = activity.supportFragmentManager.findFragmentByTag("TRIP_DETAILS_FRAGMENT_DELETE_DIALOG_FRAGMENT_TAG") as SelectionDialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // observeItems is read again on each check until the vehicle's trip list comes back empty.
        assertTrue(waitFor { trips.observeItems(vehicle.id).blockingFirst().isEmpty() })
        // the screen then has no trip to show
        assertTrue(waitFor { fragment.presenter.tripsSubject.value?.id == "NO_TRIP_TRIP_ID" })
    }
}
