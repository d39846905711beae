/*
 * Stores one reminder for a selected vehicle, opens the stats screen on its reminders page and
 * checks the first card in the list. The card's label views must show exactly the note and the due
 * date, in that order. The reminder is saved before the screen opens, so the list's first load
 * already includes it.
 */
package reminder.ui

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.detail.RecordViewHolder
import app.reminder3.ReminderRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import java.text.DateFormat
import java.util.Date

/** The stats screen's reminders page (ReminderListFragment) shows the vehicle's stored reminder as its card (RecordViewHolder, as on the timeline): its note and due date. */
@RunWith(RobolectricTestRunner::class)
class ReminderListFragmentTest {

    /**
     * The app starts with a signed-in account, and the repositories come from that account's
     * component.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls the idled main looper for up to 30 s. On timeout it returns without failing, and the
     * next assertion reports the result.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun theRemindersPageShowsAStoredRemindersCard() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // A due date 14 days ahead (1,209,600,000 ms).
        val date = System.currentTimeMillis() + 14L * 24 * 3600 * 1000
        // Given the fixed id r1 after create.
        val reminder = Reminder.create(vehicle.id, "tyres", true, date, false, 0L, false, 0, false, 0L, true, false, 0L, false, false)
            .apply { id = "r1" }
        val reminders = account.get(ReminderRepository::class.java) as ReminderRepository
        // Blocks until the save completes, so the reminder is stored before the activity queries
        // it.
        reminders.save(reminder).blockingAwait()
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.REMINDERS.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        // Runs the page's queued start-up work so the fragment and its list exist.
        idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ReminderListFragment>().single()
        val list = page.binding.recyclerView as RecyclerView
        // Only attached children are searched, and the first RecordViewHolder among them is taken.
        fun card() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<RecordViewHolder>().firstOrNull()
        waitFor { card() != null }
        // The date is expected in the default DateFormat date style for the device locale.
        assertEquals(listOf("tyres", DateFormat.getDateInstance().format(Date(date))), card()!!.labelViews.map { it.text.toString() })
    }
}
