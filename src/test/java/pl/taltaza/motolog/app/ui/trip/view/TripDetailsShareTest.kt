/*
 * Stores one titled trip, opens its details from the trip list and fires the toolbar's share item.
 * It then reads the activity the app started, through Robolectric's application shadow. The
 * started intent must be a chooser wrapping an ACTION_SEND intent. That intent's text must hold
 * the trip's title and its distance figure.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.content.Intent
import app.report.trip.TripScreens
import app.repo.TripRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The trip details' toolbar Share (its handler TripFragmentActions): the share sheet gets the trip's title and distance. */
@RunWith(RobolectricTestRunner::class)
class TripDetailsShareTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private val screens = TripScreens(start)

    @Test
    fun shareSendsTheTripsDetails() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val trip = Trip().apply {
            vehicleId = vehicle.id; title = "To the sea"; isManual = true; distanceFromMileage = 12_345
            timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L
        }
        (account.get(TripRepository::class.java) as TripRepository).save(trip).blockingAwait()

        val tripList = screens.tripList()
        screens.row(tripList, "12.35")!!.performClick()
        val activity = screens.next(tripList, TripDetailActivity::class.java)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TripDetailsFragment>().single()
        // Share acts on the presenter's current trip, so the test waits until that is the stored
        // trip.
        assertTrue(screens.waitFor { fragment.presenter.tripsSubject.value?.id == trip.id })

        fragment.binding.toolbar.menu.performIdentifierAction(R.id.trip_details_share, 0)
        val app = shadowOf(start.app)
        // peekNextStartedActivity leaves the intent in the queue, and nextStartedActivity on the
        // next line then takes it.
        assertTrue(screens.waitFor { app.peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER })
        val send = app.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text is passed as the assertion message, so a failure prints what was shared.
        // The check "12" matches the distance's leading digits whatever the decimals.
        assertTrue(text, "To the sea" in text && "12" in text)
    }
}
