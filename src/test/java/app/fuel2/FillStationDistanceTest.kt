/*
 * Drives the app from the main screen to a new fill form. It checks that the gas station row shows
 * the distance between a delivered location fix and a saved station, both in the station list and
 * after the station is picked. A vehicle is saved and selected, and a station is stored for it,
 * before the main activity starts, so the form opens for that vehicle. The fix is fed straight
 * into the form's location callback. Idling the main looper and polled waits cover the
 * asynchronous loads between steps.
 */
package app.fuel2

import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.stats.VehiclePresenter
import app.tracking.LocationRequester
import app.ui.actions.MenuFragment
import app.ui.gasstation.GasStationFragment
import com.google.android.gms.location.LocationResult
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import torratro.VehicleLocationRepository
import vehicle.VehicleRepository

/** The fill form's gas station row (FuelPickerViewHolder): the station list and the picked station show the distance from the fix. */
@RunWith(RobolectricTestRunner::class)
class FillStationDistanceTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 30 s and idles the main looper between checks. On timeout it returns without
     * failing, so the failure shows up at the next assertion or !! lookup.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun theStationsDistanceFromTheFixIsShownUnderItsName() {
        // Lets the start-up work queued by the rule finish before the account graph is used.
        idle()
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // a station 0.01 degree north of the fix below: 1.11 km
        (account.get(VehicleLocationRepository::class.java) as VehicleLocationRepository)
            .save(VehicleTorraTro(vehicle.id, false, 52.24, 21.01, "Orlen Main St", "", true)).blockingAwait(10, TimeUnit.SECONDS)
        // Delivers what the saves posted to the main thread before the activity is built.
        idle()

        // the timeline's add sheet: its fill-ups row opens the form for a new fill
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitFor { main.findViewById<View>(R.id.add_fab_btn) != null }
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        idle()
        // After the click, the add sheet must be the only menu fragment; single() fails if it did
        // not open.
        val rows = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.plainMenu
        fun fillItem() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.image_text_row_label)?.text?.toString() == main.getString(R.string.menu_section_fill_ups) }
        // The sheet's rows are found only after measure and layout, which each poll forces at a
        // fixed size.
        waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); fillItem() != null }
        fillItem()!!.findViewById<View>(R.id.image_text_row_footer)!!.performClick()
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        // The form is built from the intent that the main activity started for a result, so it
        // receives the extras of that launch.
        val form = Robolectric.buildActivity(FillEditActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recycler)!!
        // The tall layout size lets the recycler bind rows far enough down to reach the gas
        // station row.
        waitFor { recycler.measure(0, 0); recycler.layout(0, 0, 480, 6000); form.findViewById<View>(R.id.fill_edit_gas_station) != null }
        // a location fix reaches the form through the callback its location source registers
        val requester = form.fillEditPresenter.singleLocationProvider as LocationRequester
        // The waiting flag is set before the result is delivered, as it would be while a request
        // is pending.
        requester.waitingForFix = true
        // The fix is at latitude 52.23 and the station at 52.24. One degree of latitude is about
        // 111.2 km, so 0.01 degree is about 1.11 km, shown with two decimals.
        requester.callback.onLocationResult(LocationResult.create(listOf(Location("gps").apply { latitude = 52.23; longitude = 21.01; accuracy = 10f })))

        // the row's title opens the station list: the station's name with its distance
        val title = form.findViewById<TextView>(R.id.fill_edit_gas_station)!!
        // The distance view is looked up through the title's parent because it sits in the same
        // row as the title.
        val distance = (title.parent as View).findViewById<TextView>(R.id.fill_station_distance)!!
        title.performClick()
        idle()
        val list = form.supportFragmentManager.fragments.filterIsInstance<GasStationFragment>().single()
        val stations = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Forces layout on each poll until the list has bound its first item.
        waitFor { stations.measure(0, 0); stations.layout(0, 0, 480, 2000); stations.findViewHolderForAdapterPosition(0) != null }
        val item = stations.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Orlen Main St", "1.11 km"), listOf(R.id.item_gas_station_text_01, R.id.item_gas_station_text_02)
            .map { item.findViewById<TextView>(it)!!.text.toString() })

        // picked: the row's title is the name, its distance line the distance
        item.performClick()
        // Picking a station updates the row asynchronously, so the test waits for both texts
        // before asserting.
        waitFor { title.text.toString() == "Orlen Main St" && distance.text.toString() == "1.11 km" }
        // The distance line must also have been made visible.
        assertEquals(listOf("Orlen Main St", "1.11 km", View.VISIBLE), listOf(title.text.toString(), distance.text.toString(), distance.visibility))
    }
}
