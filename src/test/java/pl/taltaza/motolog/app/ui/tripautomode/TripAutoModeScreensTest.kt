/*
 * Drives the auto mode screens under Robolectric for one selected vehicle. The edit activity is
 * built directly with the vehicle extra and saved from its menu, and the stored modes are then
 * read from TripAutoModeRepository. The list activity must show one row for the saved mode. A mode
 * stored beforehand must be removable through the list's long-press action mode and a confirmation
 * dialog. A third test checks only that EditDispatcher passes an error it accepts to Timber. idle
 * and waitFor pump the main looper so work posted to it runs between checks, and the real spinner
 * property is set before each test and cleared after it.
 */
package pl.taltaza.motolog.app.ui.tripautomode

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import android.os.Looper
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.stats.VehiclePresenter
import app.tripmode.TripModeRepository
import app.trips.TripAutoModeRepository
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.tripautomode.edit.EditDispatcher
import pl.taltaza.motolog.app.ui.tripautomode.edit.TripAutoModeEditActivity
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListActivity
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListFragment
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import timber.log.Timber
import java.util.concurrent.TimeUnit

/** Auto modes (vehicle actions -> auto modes): a mode made in the edit form is stored for this installation and listed. */
@RunWith(RobolectricTestRunner::class)
class TripAutoModeScreensTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 20 ms for at most 30 seconds, idling the main looper each time. It returns
     * nothing and does not fail, so callers assert the condition afterwards.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun repository() = start.app.currentAccountComponent().get(TripAutoModeRepository::class.java) as TripAutoModeRepository

    /**
     * take(1) with a two-second timeout turns a stream that emits nothing into an empty list. This
     * lets polling checks call it again and again without blocking or throwing.
     */
    private fun storedModes(): List<TripAutoMode> = repository().observeByVehicle(vehicle.id).take(1)
        .timeout(2, TimeUnit.SECONDS).onErrorReturnItem(emptyList()).blockingFirst()

    @Before
    fun selectVehicle() {
        // a spinner set to the position it shows tells its listener nothing, as on a device (the form re-sets it on every pick)
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
    }

    @After
    fun realSpinnerOff() {
        // The property is cleared after each test so later tests do not inherit the real spinner
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    @Test
    fun autoModeMadeInTheFormIsStoredAndListed() {
        // the form lists the vehicle's trip modes to pick from; it opens once the vehicle has one
        (start.app.currentAccountComponent().get(TripModeRepository::class.java) as TripModeRepository)
            .saveTripMode(TripMode().apply { vehicleId = vehicle.id; name = "Business" })
        val intent = Intent(start.app, TripAutoModeEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)
        val edit = Robolectric.buildActivity(TripAutoModeEditActivity::class.java, intent).setup().get()
        // save acts once the form has loaded its model (the trip modes fill the spinner)
        waitFor { (edit.findViewById<Spinner>(R.id.auto_mode_trip_mode_spinner)?.adapter?.count ?: 0) > 0 }
        shadowOf(edit).clickMenuItem(R.id.menu_refresh)
        waitFor { storedModes().isNotEmpty() }

        val mode = storedModes().single()
        // The mode's installationId must equal the String the account component provides. This is
        // the same value the delete test passes to TripAutoMode.create.
        assertEquals(start.app.currentAccountComponent().get(String::class.java), mode.installationId)

        val list = Robolectric.buildActivity(TripAutoModeListActivity::class.java,
            Intent(start.app, TripAutoModeListActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The adapter fills asynchronously, and waitFor only gives it time, so the count is then
        // checked exactly.
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, rows.adapter!!.itemCount)
    }

    @Test
    fun autoModeDeletedFromTheListIsRemoved() {
        val installationId = start.app.currentAccountComponent().get(String::class.java) as String
        val mode = TripAutoMode.create(vehicle, installationId, 0L, 1L, "MONDAY", "TUESDAY")
        repository().saveTask(mode)
        waitFor { storedModes().isNotEmpty() }

        val list = Robolectric.buildActivity(TripAutoModeListActivity::class.java,
            Intent(start.app, TripAutoModeListActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = (list.supportFragmentManager.fragments.single { it is TripAutoModeListFragment } as TripAutoModeListFragment).tripAutoModeListAdapter
        // the placeholder row shows while loading; long-press the mode's own row
        waitFor { !adapter.loading && adapter.items.isNotEmpty() && rows.childCount > 0 }
        rows.getChildAt(0).performLongClick()
        // The long-press starts the adapter's action mode. The delete item is then sent straight
        // to its handler rather than through a menu click.
        val actionMode = adapter.actionMode!!
        adapter.actionModeHandler.onActionItemClicked(actionMode, actionMode.menu.findItem(R.id.action_trip_mode_delete))
        idle()
        // After idle() has committed it, the confirmation is the single DialogFragment on the list
        // activity.
        val dialog = list.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { storedModes().isEmpty() }
        assertEquals(emptyList<TripAutoMode>(), storedModes())
    }

    @Test
    fun anErrorReachingTheFormsErrorConsumerIsLogged() {
        val logged = ArrayList<Throwable?>()
        val tree = object : Timber.Tree() {
            // Records only the throwable of each log call, so the assertion checks that exactly
            // one log call carried the error itself.
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged.add(t) }
        }
        Timber.plant(tree)
        val error = RuntimeException("form failed")
        // Uprooting in finally keeps the recording tree from staying planted for other tests if
        // accept throws.
        try { EditDispatcher(null, 17).accept(error) } finally { Timber.uproot(tree) }
        assertEquals(listOf<Throwable?>(error), logged)
    }
}
