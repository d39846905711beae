/*
 * Tests the trip mode screens and their link to auto modes under Robolectric, with a signed-in
 * account and one selected vehicle. Modes saved from TripModeEditActivity's menu are read back
 * from TripModeRepository through storedModes. The list activity must show the saved modes, ignore
 * a tap on a row with no adapter position, and delete a mode through its action mode and dialog.
 * The longest test adds two named modes from the list's menu, then follows to the auto mode form.
 * It checks that the auto mode saved there points at the picked trip mode's id. Activities started
 * by another activity are followed with next.
 */
package pl.taltaza.motolog.app.ui.tripmode

import android.content.DialogInterface
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import app.trips.TripAutoModeRepository
import org.junit.Assert.assertTrue
import pl.taltaza.motolog.app.ui.tripautomode.edit.TripAutoModeEditActivity
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.stats.VehiclePresenter
import app.tripmode.TripModeRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditActivity
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListActivity
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListFragment
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import java.util.concurrent.TimeUnit

/** Trip modes (vehicle actions -> trip modes): a mode saved from the edit screen is stored for the vehicle and listed. */
@RunWith(RobolectricTestRunner::class)
class TripModeScreensTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles the main looper every 20 ms until the check holds or 30 seconds pass. It does not fail
     * on its own, so callers assert afterwards.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * take(1) plus a two-second timeout that falls back to an empty list lets polling checks call
     * this repeatedly without blocking or throwing when nothing is emitted.
     */
    private fun storedModes(): List<*> = (start.app.currentAccountComponent().get(TripModeRepository::class.java) as TripModeRepository)
        .observeTripModes(vehicle.id).take(1).timeout(2, TimeUnit.SECONDS).onErrorReturnItem(emptyList<Any>()).blockingFirst()

    @Before
    fun selectVehicle() {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
    }

    @Test
    fun modeSavedFromTheEditScreenIsStoredAndListed() {
        val intent = Intent(start.app, TripModeEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)
        val edit = Robolectric.buildActivity(TripModeEditActivity::class.java, intent).setup().get()
        idle()
        // The edit screen is saved with its fields as the form set them, and only the stored
        // vehicleId is checked.
        shadowOf(edit).clickMenuItem(R.id.actionRefresh)
        waitFor { storedModes().isNotEmpty() }
        assertEquals(listOf(vehicle.id), storedModes().map { (it as TripMode).vehicleId })

        val list = Robolectric.buildActivity(TripModeListActivity::class.java,
            Intent(start.app, TripModeListActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, rows.adapter!!.itemCount)
    }

    @Test
    fun tapOnARowWhosePositionIsNotYetKnownIsIgnored() {
        (start.app.currentAccountComponent().get(TripModeRepository::class.java) as TripModeRepository)
            .saveTripMode(TripMode().apply { vehicleId = vehicle.id; name = "Business" })
        val list = Robolectric.buildActivity(TripModeListActivity::class.java,
            Intent(start.app, TripModeListActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)).setup().get()
        val adapter = (list.supportFragmentManager.fragments.single { it is TripModeListFragment } as TripModeListFragment).tripModeListAdapter
        waitFor { !adapter.loading && adapter.items.isNotEmpty() }
        // a row not laid out in the list yet has no adapter position
        adapter.onCreateViewHolder(list.findViewById<RecyclerView>(R.id.recyclerView)!!, 0).itemView.performClick()
        idle()
        // nextStartedActivity is null only when the list started nothing after the click.
        assertEquals(null, shadowOf(list).nextStartedActivity)
    }

    /** The activity [from] started, built from its intent, with [from] stopped under it. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        // The intent is captured inside the check lambda, so polling stops as soon as a started
        // activity appears. Its class must then match type before it is built and set up.
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    @Test
    fun twoNamedModesAddedFromTheListAndAnAutoModeWithOneOfThem() {
        // a spinner set to the position it shows tells its listener nothing, as on a device (the auto mode form re-sets it)
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The property is cleared in finally so a failure in addModes does not leave it set for
        // later tests.
        try { addModes() } finally { System.clearProperty("robolectric.useRealSpinnerSelection") }
    }

    private fun addModes() {
        val list = Robolectric.buildActivity(TripModeListActivity::class.java,
            Intent(start.app, TripModeListActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)).setup().get()
        idle()
        for (name in listOf("Business", "Private")) {
            // Each pass opens a fresh edit form from the list's accept item, types the name, saves
            // and finishes the form. As a result, the two modes come from two separate forms.
            shadowOf(list).clickMenuItem(R.id.action_accept)
            val form = next(list, TripModeEditActivity::class.java)
            var field: EditText? = null
            // The name field is looked up again on each poll until the form's layout contains it.
            waitFor { field = form.findViewById(R.id.trip_mode_name_input); field != null }
            field!!.setText(name)
            // Runs pending main-thread work after typing, before the save item is clicked.
            idle()
            shadowOf(form).clickMenuItem(R.id.actionRefresh)
            form.finish()
        }
        // containsAll makes the check independent of the stored order and of any other modes.
        waitFor { storedModes().map { (it as TripMode).name }.containsAll(listOf("Business", "Private")) }
        // The auto mode must refer to this stored mode's id, not to its name.
        val private = storedModes().map { it as TripMode }.single { it.name == "Private" }

        // the list's other item opens the auto modes, whose form picks a trip mode by its name
        shadowOf(list).clickMenuItem(R.id.action_add)
        val autoModes = next(list, TripAutoModeListActivity::class.java)
        shadowOf(autoModes).clickMenuItem(R.id.create_trip_auto_mode)
        val autoForm = next(autoModes, TripAutoModeEditActivity::class.java)
        val spinner = autoForm.findViewById<Spinner>(R.id.auto_mode_trip_mode_spinner)!!
        // The test waits for at least two entries, since both modes must be listed before one is
        // picked by name.
        waitFor { (spinner.adapter?.count ?: 0) >= 2 }
        val names = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }
        assertTrue(names.containsAll(listOf("Business", "Private")))
        // The index comes from the spinner's own entries, so the pick does not depend on their
        // order.
        spinner.setSelection(names.indexOf("Private"))
        idle()
        shadowOf(autoForm).clickMenuItem(R.id.menu_refresh)

        val autoRepository = start.app.currentAccountComponent().get(TripAutoModeRepository::class.java) as TripAutoModeRepository
        fun autoStored() = autoRepository.observeByVehicle(vehicle.id).take(1).timeout(2, TimeUnit.SECONDS)
            .onErrorReturnItem(emptyList()).blockingFirst()
        waitFor { autoStored().isNotEmpty() }
        // single() also checks that exactly one auto mode was saved.
        assertEquals(private.id, autoStored().single().tripModeId)
    }

    @Test
    fun modeDeletedFromTheListIsRemoved() {
        (start.app.currentAccountComponent().get(TripModeRepository::class.java) as TripModeRepository)
            .saveTripMode(TripMode().apply { vehicleId = vehicle.id; name = "Business" })
        waitFor { storedModes().isNotEmpty() }

        val list = Robolectric.buildActivity(TripModeListActivity::class.java,
            Intent(start.app, TripModeListActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = (list.supportFragmentManager.fragments.single { it is TripModeListFragment } as TripModeListFragment).tripModeListAdapter
        // the placeholder row shows while loading; long-press the mode's own row
        waitFor { !adapter.loading && adapter.items.isNotEmpty() && rows.childCount > 0 }
        rows.getChildAt(0).performLongClick()
        val actionMode = adapter.actionMode!!
        adapter.actionModeHandler.onActionItemClicked(actionMode, actionMode.menu.findItem(R.id.action_trip_mode_delete))
        idle()
        val dialog = list.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { storedModes().isEmpty() }
        assertEquals(emptyList<Any>(), storedModes())
    }
}
