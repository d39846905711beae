package pl.taltaza.motolog.app.ui.trip.edit

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.fuel.UnitFormatter
import app.recycler.ItemAdapter
import app.recycler.ListItem
import app.repo.TripRepository
import app.stats.VehiclePresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import trip.edit.ui.ItemImpl
import trip.edit.ui.TagItem
import vehicle.VehicleRepository

/** The trip form (TripEditActivity, as ActivityNavigator.openTripEdit and the trip shortcut start it). */
@RunWith(RobolectricTestRunner::class)
class TripEditActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
    private lateinit var trips: TripRepository

    @Before
    fun vehicle() {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        trips = account.get(TripRepository::class.java) as TripRepository
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        return check()
    }

    private fun open(trip: Trip?): TripEditActivity {
        val intent = Intent(start.app, TripEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", trip)
        val activity = Robolectric.buildActivity(TripEditActivity::class.java, intent).setup().get()
        assertTrue(waitFor { field(activity, { it is ItemImpl }, R.id.trip_form_value) != null })
        return activity
    }

    /** The text field [id] of the form's shown row that [row] picks. */
    private fun field(activity: TripEditActivity, row: (ListItem) -> Boolean, id: Int): EditText? {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView) ?: return null
        val items = (list.adapter as ItemAdapter).displayedItems
        return items.indices.firstOrNull { row(items[it]) }
            ?.let { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById(id) }
    }

    private fun location(tag: String) = { item: ListItem -> item is TagItem && item.value == tag }

    private fun stored(): List<Trip> = trips.observeItems(vehicle.id).blockingFirst()

    private fun save(activity: TripEditActivity) {
        activity.findViewById<FloatingActionButton>(R.id.fab)!!.performClick()
        idle()
    }

    @Test
    fun tripAddedByHandIsStoredForTheVehicle() {
        val activity = open(null)
        field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.setText("To the sea")
        field(activity, location("TRIP_START_LOC_TAG"), R.id.trip_form_place)!!.setText("Home")
        field(activity, location("TRIP_START_LOC_TAG"), R.id.trip_form_value)!!.setText("1000")
        field(activity, location("TRIP_END_LOC_TAG"), R.id.trip_form_place)!!.setText("Sea")
        field(activity, location("TRIP_END_LOC_TAG"), R.id.trip_form_value)!!.setText("1250")
        save(activity)

        assertTrue(waitFor { stored().isNotEmpty() })
        val trip = stored().single()
        assertEquals("To the sea", trip.title)
        assertEquals(listOf("Home", "Sea"), listOf(trip.locStart.name, trip.locEnd.name))
        assertEquals(listOf(1000.0, 1250.0), listOf(trip.mileageStart, trip.mileageEnd))
        // the form derives the distance from the two odometer readings
        val units = start.app.currentAccountComponent().get(UnitFormatter::class.java) as UnitFormatter
        assertEquals(units.fromPreferredDistance(250.0).toLong(), trip.distanceFromMileage)
        assertTrue(trip.isManual)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun untitledTripCannotBeSaved() {
        val activity = open(null)
        val fab = activity.findViewById<FloatingActionButton>(R.id.fab)!!
        // the save button shows only while the title is not empty
        assertTrue(fab.isOrWillBeHidden)
        field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.setText("Work")
        idle()
        assertTrue(fab.isOrWillBeShown)
    }

    @Test
    fun storedTripIsSavedOverWhenEdited() {
        val trip = Trip().apply {
            vehicleId = vehicle.id; title = "Commute"; isManual = true; mileageStart = 500.0; mileageEnd = 520.0
            timestampStart = 1_000_000L; timestampEnd = 2_000_000L; locStart = TorraTro(name = "Home"); locEnd = TorraTro(name = "Office")
        }
        trips.save(trip).blockingAwait()
        // a form opened before (here for a new trip) leaves its own trip behind
        Robolectric.buildActivity(TripEditActivity::class.java, Intent(start.app, TripEditActivity::class.java)).setup().pause().stop().destroy()
        val activity = open(stored().single())
        // the form shows the stored trip
        assertEquals("Commute", field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.text.toString())
        assertEquals("Office", field(activity, location("TRIP_END_LOC_TAG"), R.id.trip_form_place)!!.text.toString())
        field(activity, location("TRIP_END_LOC_TAG"), R.id.trip_form_value)!!.setText("530")
        save(activity)

        assertTrue(waitFor { stored().single().mileageEnd == 530.0 })
        val edited = stored().single()
        assertEquals(trip.id, edited.id)
        assertEquals(listOf("Commute", "Home", "Office"), listOf(edited.title, edited.locStart.name, edited.locEnd.name))
        assertEquals(listOf(500.0, 1_000_000L, 2_000_000L), listOf(edited.mileageStart, edited.timestampStart, edited.timestampEnd))
    }
}
