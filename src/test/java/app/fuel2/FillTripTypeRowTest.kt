/*
 * Opens a new fill form from the main screen for a vehicle whose one earlier fill is at mileage
 * 1000, and enters 1200. It then uses the trip type row: the highway icon and the seek bar set the
 * highway percentage, and the labels split the 200 driven between the two shares. Saving stores
 * the percentage as the fill's trip type. The earlier fill is saved before the main activity
 * starts, so the form can count the distance since it. The new fill is found by observing the
 * vehicle's fills until two exist.
 */
package app.fuel2

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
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
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The fill form's trip type row (EditViewHolder): its icons and seek bar set the highway share, its labels split the distance since the last fill, and the saved fill keeps the share. */
@RunWith(RobolectricTestRunner::class)
class FillTripTypeRowTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 30 s and idles the main looper between checks. On timeout it returns
     * silently, so a failure shows up at a later assertion.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun theHighwayShareSetInTheRowIsSavedWithTheFill() {
        idle()
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val fills = account.get(FillRepository::class.java) as FillRepository
        // Dated one day back (86,400,000 ms) so that it comes before a fill made now.
        val previous = Fill.createForVehicle(vehicle).apply { mileage = 1000.0; date = System.currentTimeMillis() - 86_400_000L }
        // Waits up to 10 s for the save to complete.
        fills.save(previous).blockingAwait(10, TimeUnit.SECONDS)
        idle()

        // the timeline's add sheet: its fill-ups row opens the form for a new fill
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitFor { main.findViewById<View>(R.id.add_fab_btn) != null }
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        idle()
        val rows = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.plainMenu
        fun fillItem() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.image_text_row_label)?.text?.toString() == main.getString(R.string.menu_section_fill_ups) }
        waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); fillItem() != null }
        fillItem()!!.findViewById<View>(R.id.image_text_row_footer)!!.performClick()
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        val form = Robolectric.buildActivity(FillEditActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recycler)!!
        // Forces layout on each poll until both the mileage field and the trip type seek bar are
        // bound.
        waitFor {
            recycler.measure(0, 0); recycler.layout(0, 0, 480, 6000)
            form.findViewById<EditText>(R.id.fill_edit_mileage) != null && form.findViewById<SeekBar>(R.id.item_fill_trip_type_seekbar_01) != null
        }
        // the trip type row's views, kept while the list lays itself out again
        val row = form.findViewById<SeekBar>(R.id.item_fill_trip_type_seekbar_01)!!.parent as View
        // Reads a label within the kept row.
        fun text(id: Int) = row.findViewById<TextView>(id)!!.text.toString()
        // 1200 against the earlier 1000 gives 200 driven since the last fill.
        form.findViewById<EditText>(R.id.fill_edit_mileage)!!.setText("1200")
        form.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("30")

        // the highway icon: all 200 driven since the last fill count as highway
        row.findViewById<View>(R.id.item_fill_trip_type_image_04)!!.performClick()
        // The icon sets 100%, and the labels update asynchronously.
        waitFor { text(R.id.item_fill_trip_type_text_06) == "100%" }
        val seekBar = row.findViewById<SeekBar>(R.id.item_fill_trip_type_seekbar_01)!!
        // The seek bar moves to match the icon's choice.
        assertEquals(100, seekBar.progress)
        // substringBefore drops the unit after each number. At 100% highway, the other share's
        // distance is 0.0 and the highway distance is 200.0.
        assertEquals(listOf("0.0", "200.0", "200.0", "0%"), listOf(R.id.item_fill_trip_type_text_02, R.id.item_fill_trip_type_text_03,
            R.id.item_fill_trip_type_text_04, R.id.item_fill_trip_type_text_05).map { text(it).substringBefore(' ') })

        // a drag to 73 snaps to the quantization step (5 by default): 75
        ReflectionHelpers.callInstanceMethod<Any>(seekBar, "setProgressInternal", ClassParameter.from(Int::class.javaPrimitiveType, 73),
            ClassParameter.from(Boolean::class.javaPrimitiveType, true), ClassParameter.from(Boolean::class.javaPrimitiveType, false))
        // Progress 73 was set reflectively with the user flag true, as a drag sets it. The row
        // snaps it to 75, and the bar shows that value too.
        waitFor { text(R.id.item_fill_trip_type_text_06) == "75%" }
        assertEquals(75, seekBar.progress)
        // 75% of 200 gives 150 on the highway, and the remaining 25% gives 50.
        assertEquals(listOf("50.0", "150.0"), listOf(R.id.item_fill_trip_type_text_02, R.id.item_fill_trip_type_text_04).map { text(it).substringBefore(' ') })

        // Fires the toolbar's save action as a tap on the menu item would.
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        // Waits up to 10 s for the vehicle's list to hold two fills, then picks the one that is
        // not the earlier fill.
        val saved = fills.observeItems(vehicle.id).filter { it.size == 2 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
            .single { it.id != previous.id }
        // The share is stored as a whole percentage in the trip type.
        assertEquals(75L, saved.tripType)
        assertEquals(1200.0, saved.mileage, 0.0)
    }
}
