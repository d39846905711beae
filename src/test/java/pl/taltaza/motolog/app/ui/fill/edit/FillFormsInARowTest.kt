/*
 * Runs the main screen's add flow three times for one vehicle, each time with a different mileage.
 * Each round builds a fresh MotoMainActivity, taps the add button, and taps the footer of the menu
 * row labelled with the fill-ups string. It then builds FillEditActivity by hand from the intent
 * Robolectric recorded, types a mileage and a quantity of 30, saves, and waits for the form to
 * finish. Afterwards the repository must hold exactly three fills with distinct ids.
 */
package pl.taltaza.motolog.app.ui.fill.edit

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.stats.VehiclePresenter
import app.ui.actions.MenuFragment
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
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** Fill-ups added one after another from the timeline's add sheet: each form is a new fill, each Save stores its own. */
@RunWith(RobolectricTestRunner::class)
class FillFormsInARowTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls with main-looper idling and 20 ms sleeps for up to 30 seconds, and returns without
     * error on timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun addFill(mileage: String) {
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The add button is waited for, since the main screen may build it only after setup.
        waitFor { main.findViewById<View>(R.id.add_fab_btn) != null }
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        idle()
        val rows = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.plainMenu
        // Finds the menu row whose label text equals the fill-ups string, or returns null while
        // the rows are not laid out yet.
        fun fillItem() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.image_text_row_label)?.text?.toString() == main.getString(R.string.menu_section_fill_ups) }
        waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); fillItem() != null }
        // The tap goes to the row's footer view, not to the row itself.
        fillItem()!!.findViewById<View>(R.id.image_text_row_footer)!!.performClick()
        // Robolectric records an activity started for result instead of launching it, so the form
        // is built from that recorded intent.
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        val form = Robolectric.buildActivity(FillEditActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recycler)!!
        waitFor { recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000); form.findViewById<EditText>(R.id.fill_edit_quantity) != null }
        // a new form starts empty
        assertEquals("", form.findViewById<EditText>(R.id.fill_edit_mileage)!!.text.toString())
        form.findViewById<EditText>(R.id.fill_edit_mileage)!!.setText(mileage)
        form.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("30")
        idle()
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        // The next round starts only once the form has begun finishing after Save.
        waitFor { form.isFinishing }
    }

    @Test
    fun threeFillUpsAddedFromTheTimelineAreThree() {
        idle()
        val account = start.app.currentAccountComponent()
        // No id is set here, so the later query uses vehicle.id as it stands after saveTask rather
        // than a fixed string.
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
        listOf("1000", "1500", "2000").forEach { addFill(it) }
        val fills = (account.get(FillRepository::class.java) as FillRepository).observeItems(vehicle.id)
            .filter { it.size == 3 }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        // The mileages are sorted because the list order is not part of the check. The typed
        // "1000" comes back as 1000.0.
        assertEquals(listOf(1000.0, 1500.0, 2000.0), fills.map { it.mileage }.sorted())
        // Three distinct ids show that each form created its own fill instead of overwriting the
        // previous one.
        assertEquals(3, fills.map { it.id }.toSet().size)
    }
}
