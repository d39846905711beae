/*
 * Robolectric tests open FillEditActivity for vehicle "v1" and check that what is entered in the
 * date, fuel-type, gas-station and note rows reaches the fill that Save stores. Every test starts
 * with openForm. It stores and selects the vehicle, starts the form with it as an extra, and then
 * lays the recycler out until the note row exists and the presenter has published a first fuel
 * type. savedFill presses the toolbar Save and blocks on the repository until a fill for "v1"
 * appears. Because it ends in single(), it fails if more than one fill is stored.
 */
package pl.taltaza.motolog.app.ui.fill.edit

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.fuel.FuelCategories.FuelType
import app.stats.VehiclePresenter
import app.tracking.LocationRequester
import app.ui.gasstation.GasStationFragment
import com.google.android.gms.location.LocationResult
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import torratro.VehicleLocationRepository
import vehicle.VehicleRepository

/** The fill form's rows beside the first one: date, fuel type, gas station and note reach the saved fill. */
@RunWith(RobolectricTestRunner::class)
class FillEditFormRowsTest {
    /**
     * The rule supplies start.app with a signed-in account. Every repository and presenter used
     * here is fetched from that app's current account component.
     */
    @get:Rule
    val start = AppStartRule(signedIn = true)

    /**
     * Runs the tasks queued on the main looper, so posted UI work happens before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls check, idling the main looper and sleeping 20 ms between tries, for up to 30 seconds.
     * On timeout it returns quietly, so the assertion or !! that follows is what reports the
     * failure.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun openForm(): FillEditActivity {
        val app = start.app
        idle()
        // The fixed id "v1" is the key savedFill queries by.
        val vehicle = Vehicle().apply { id = "v1"; name = "Car" }
        (app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (app.currentAccountComponent().get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
        val activity = Robolectric.buildActivity(FillEditActivity::class.java,
            Intent(app, FillEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)!!
        // The form's rows are RecyclerView items. Each try measures the recycler and lays it out
        // at 480 by 4000 so every row gets bound, and it also waits for the first fuel type that
        // the spinner steps rely on.
        waitFor {
            recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000)
            activity.findViewById<EditText>(R.id.fill_edit_note) != null && activity.fillEditPresenter.fuelEntry1TypeSubject.value != null
        }
        return activity
    }

    private fun savedFill(activity: FillEditActivity): Fill {
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        // Waits up to 10 seconds for a non-empty list for "v1". single() then also fails if Save
        // stored more than one fill.
        return (start.app.currentAccountComponent().get(FillRepository::class.java) as FillRepository).observeItems("v1")
            .filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().single()
    }

    @Test
    fun dateFuelTypeAndNoteAreSaved() {
        val activity = openForm()
        activity.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("40")
        // Clicking the date row opens a DatePickerDialog, which the test sets and confirms with
        // its positive button, as a user would.
        activity.findViewById<TextView>(R.id.fill_edit_date)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(2024, Calendar.MARCH, 15)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val spinner = activity.findViewById<Spinner>(R.id.fill_edit_fuel_type)!!
        // The listener is also called directly with the same position, so the choice reaches the
        // presenter at once. Spinner positions are taken to follow FuelType ordinals.
        spinner.setSelection(FuelType.ON.ordinal)
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, FuelType.ON.ordinal, 0)
        activity.findViewById<EditText>(R.id.fill_edit_note)!!.setText("motorway")
        idle()

        val fill = savedFill(activity)
        // The stored millis are read back in the default time zone, and only year, month and day
        // are compared, so the time of day does not matter.
        val date = Calendar.getInstance().apply { timeInMillis = fill.date }
        assertEquals(listOf(2024, Calendar.MARCH, 15), listOf(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)))
        assertEquals("on", fill.fuelEntries.single().fuelType)
        assertEquals("motorway", fill.note)
    }

    @Test
    fun fuelTypeOfAnotherGroupTakesThatGroupsUnit() {
        val activity = openForm()
        // A unit is pushed straight into the presenter before the type changes, so the test can
        // see an existing unit being replaced.
        val p = activity.fillEditPresenter
        p.fuelEntry1UnitSubject.onNext("litres")
        val spinner = activity.findViewById<Spinner>(R.id.fill_edit_fuel_type)!!
        spinner.setSelection(FuelType.ELECTRIC.ordinal)
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, FuelType.ELECTRIC.ordinal, 0)
        // litres are no unit of electricity: the group's unit replaces them
        assertEquals("kwh", p.fuelEntry1UnitSubject.value)
    }

    @Test
    fun savedStationIsPickedFromTheList() {
        val activity = openForm()
        val account = start.app.currentAccountComponent()
        // The station is stored for "v1" at the same coordinates the fix below reports.
        val station = VehicleTorraTro("v1", false, 52.23, 21.01, "Orlen Main St", "", true)
        (account.get(VehicleLocationRepository::class.java) as VehicleLocationRepository).save(station).blockingAwait(10, TimeUnit.SECONDS)
        // a location fix reaches the form through the callback its location source registers
        val requester = activity.fillEditPresenter.singleLocationProvider as LocationRequester
        requester.waitingForFix = true
        // The fix is fed to the requester's callback by hand, at the station's coordinates with 10
        // m accuracy.
        requester.callback.onLocationResult(LocationResult.create(listOf(Location("gps").apply { latitude = 52.23; longitude = 21.01; accuracy = 10f })))

        // the station row (FuelPickerViewHolder): its title opens the station list
        val stationRow = activity.findViewById<TextView>(R.id.fill_edit_gas_station)!!
        stationRow.performClick()
        idle()
        // Clicking the row adds a GasStationFragment, and exactly one is expected.
        val list = activity.supportFragmentManager.fragments.filterIsInstance<GasStationFragment>().single()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The list's rows are laid out until the first position has a bound holder.
        waitFor {
            rows.measure(0, 0); rows.layout(0, 0, 480, 2000)
            rows.findViewHolderForAdapterPosition(0) != null
        }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // the list closes and the form shows the station
        assertTrue(activity.supportFragmentManager.fragments.none { it is GasStationFragment })
        // The row's text can change on a later main-thread pass, so it is polled before the
        // assertion.
        waitFor { stationRow.text.toString() == "Orlen Main St" }
        assertEquals("Orlen Main St", stationRow.text.toString())
        // The saved fill's station id must be the picked station's own id.
        assertEquals(station.id, savedFill(activity).gasStation!!.id)
    }
}
