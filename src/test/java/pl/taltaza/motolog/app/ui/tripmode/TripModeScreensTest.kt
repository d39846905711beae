package pl.taltaza.motolog.app.ui.tripmode

import android.content.DialogInterface
import android.content.Intent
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

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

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
