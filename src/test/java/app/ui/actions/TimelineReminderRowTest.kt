/*
 * Robolectric tests for a reminder's timeline card. Each test stores a vehicle and one reminder in
 * the signed-in account's repositories, then launches the main activity. It polls the timeline
 * RecyclerView until the reminder's RecordViewHolder is bound, then checks the card's labels, the
 * colour of an overdue date, or the screen a tap starts. timelineWithReminder is the shared setup.
 * card finds the holder by searching its views for the note text. idle and waitFor drive the main
 * looper between polls, because the stored data reaches the list asynchronously.
 */
package app.ui.actions

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.detail.RecordViewHolder
import app.fuel.UnitFormatter
import app.reminder3.ReminderRepository
import component.Graph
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
import pl.taltaza.motolog.app.ui.reminder.edit.ReminderEditActivity
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import java.text.DateFormat
import java.util.Date

/** A reminder's card on the timeline (OverviewFragment, RecordViewHolder): it shows the reminder's note, due date and mileage, an overdue due date in its urgency colour; a tap opens the reminder's form. */
@RunWith(RobolectricTestRunner::class)
class TimelineReminderRowTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car" }
    /**
     * This is a getter, so start.app is read only when graph is used, after the rule has started
     * the app, and not while the test instance is being built.
     */
    private val graph get() = start.app.currentAccountComponent() as Graph

    /**
     * Runs the tasks queued on Robolectric's main looper, so posted UI work and results delivered
     * to the main thread take effect.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 30 seconds and returns quietly on timeout, so the caller's following !! or
     * assertion is what reports the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * A depth-first search of the view tree that matches a substring, so a TextView reading "tyres
     * and oil" would also match "tyres".
     */
    private fun shows(view: View, text: String): Boolean = (view as? TextView)?.text?.contains(text) == true ||
        (view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

    /**
     * 14 days in milliseconds is 14 × 24 × 3600 × 1000 = 1,209,600,000. It is read once per test
     * instance, so the stored reminder and the expected date string use the same instant.
     */
    private val due = System.currentTimeMillis() + 14L * 24 * 3600 * 1000

    /** Stores a reminder "tyres" due at [due] (in 14 days) and at 15,000, starts the app and returns its timeline list once the reminder's card shows. */
    private fun timelineWithReminder(due: Long = this.due): RecyclerView {
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        // The reminder's id and vehicleId are set just below. blockingAwait makes the save finish
        // before the activity starts reading.
        val reminder = Reminder.create("", "tyres", true, due, true, 15_000L,
            false, 0, false, 0L, false, false, 0L, false, false)
        (graph.get(ReminderRepository::class.java) as ReminderRepository).save(reminder.apply { vehicleId = vehicle.id; id = "r1" }).blockingAwait()
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        // The card can sit below the fold, and the RecyclerView only has child views for positions
        // it has laid out. So each poll scrolls to the last item before looking.
        waitFor { list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1); card(list) != null }
        return list
    }

    /**
     * Only attached child views are searched, so this returns null for a card that is not
     * currently laid out.
     */
    private fun card(list: RecyclerView) = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        .filterIsInstance<RecordViewHolder>().firstOrNull { shows(it.itemView, "tyres") }

    @Test
    fun aRemindersCardShowsItsNoteDueDateAndMileage() {
        val card = card(timelineWithReminder())!!
        // The labels must come in this order: note, due date in the default locale's date format,
        // and mileage printed without grouping.
        assertEquals(listOf("tyres", DateFormat.getDateInstance().format(Date(due)), "15000"), card.labelViews.map { it.text.toString() })
    }

    @Test
    fun anOverdueRemindersDueDateTakesTheOverdueColour() {
        // Puts the due date one day in the past, so the reminder is overdue.
        val card = card(timelineWithReminder(due = System.currentTimeMillis() - 24L * 3600 * 1000))!!
        // urgencyColor gives a colour resource for the overdue attribute. Here it is resolved to a
        // colour value so it can be compared with the text colour.
        val overdue = ContextCompat.getColor(card.activity, UnitFormatter().urgencyColor(R.attr.reminderOverdueColor, card.activity))
        assertEquals(overdue, card.valueViews.getValue("DATE").currentTextColor)
    }

    @Test
    fun aTappedReminderRowOpensItsForm() {
        val list = timelineWithReminder()
        (card(list)!!.binding.container as View).performClick()
        idle()
        // The list's context may be a wrapper, so base contexts are unwrapped until an Activity is
        // reached, whose shadow records started intents.
        val activity = generateSequence(list.context) { (it as? android.content.ContextWrapper)?.baseContext }.filterIsInstance<android.app.Activity>().first()
        // Either a startActivityForResult or a plain startActivity of the form satisfies the
        // check.
        val started = shadowOf(activity).nextStartedActivityForResult?.intent ?: shadowOf(activity).nextStartedActivity
        assertEquals(ReminderEditActivity::class.java.name, started?.component?.className)
    }
}
