/*
 * Saves a vehicle, builds the main screen, finds the change log card by scrolling the timeline
 * position by position, and taps its show button. The intent the main screen starts is then used
 * to build the change log screen. That screen's single list is laid out repeatedly until its rows
 * appear. Finally the card is looked for again and must be gone.
 */
package app.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.about.ChangeLogActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The timeline's change log card opens the recent changes screen, which lists the app's version; the card then goes. */
@RunWith(RobolectricTestRunner::class)
class TimelineChangeLogCardTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        // Polls for up to 30,000 ms, idling the main looper and sleeping 20 ms between checks; on
        // timeout it returns without failing, so the assertion that follows decides the outcome.
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun theChangeLogCardOpensTheRecentChangesWithTheAppVersion() {
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(Vehicle().apply { name = "Car" })
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        // the rows are looked for at each position, scrolling the list through
        fun card() = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            list.scrollToPosition(position)
            // Idling after each scroll binds the rows at that position before the attached
            // children are inspected; card() returns null when no position shows the card.
            idle()
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<ChangeLogViewHolder>().firstOrNull()
        }
        waitFor { card() != null }

        card()!!.itemView.findViewById<View>(R.id.change_log_card_show)!!.performClick()
        idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ChangeLogActivity::class.java.name, intent.component!!.className)
        val changes = Robolectric.buildActivity(ChangeLogActivity::class.java, intent).setup().get()
        fun views(view: View): List<View> =
            listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
        // Walks the whole window tree; single() fails unless exactly one RecyclerView is found.
        val rows = views(changes.window.decorView).filterIsInstance<RecyclerView>().single()
        // Only children that are TextViews themselves count; text nested inside other views is
        // skipped.
        fun texts() = (0 until rows.childCount).mapNotNull { (rows.getChildAt(it) as? TextView)?.text?.toString() }
        // measure(0, 0) passes an unspecified spec; laying the list out in a 480 by 2000 box on
        // each poll makes it create and attach its rows.
        waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); texts().isNotEmpty() }
        // Exactly one row is expected, and it must hold the version text.
        assertEquals(listOf("3.23.66"), texts())

        // seen, the card leaves the timeline
        waitFor { card() == null }
        // This is checked once more after the wait, because waitFor returns without failing when
        // the card stays.
        assertNull(card())
    }
}
