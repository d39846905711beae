/*
 * Drives the reminders page of the stats screen through several reminder forms in turn and checks
 * what the reminder repository and AlarmManager hold after each save. Each form is opened from the
 * intent the stats activity last started for a result, so every step begins with a menu action or
 * a row tap on that page. The forms' edits go straight into the presenter's reminder object and
 * are saved with the save menu item. Waits poll the main looper, because saves and list updates
 * finish asynchronously.
 */
package reminder.ui

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.detail.RecordViewHolder
import app.reminder3.ReminderRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.reminder.edit.ReminderEditActivity
import pl.taltaza.motolog.app.ui.reminder.edit.ReminderEditFragment
import pl.taltaza.motolog.app.ui.reminder.edit.VehicleSelectionHandler
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * Reminders from the reminder list, one form after another: two added, one edited, one marked done (its next one
 * follows), one deleted with its alarm; each form holds its own reminder and closes on Save.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderFormsInARowTest {
    /**
     * Starts the app with a signed-in account; its app gives access to the account component that
     * every repository here comes from.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * One vehicle shared by all the steps; its id keys the stored reminders.
     */
    private val vehicle = Vehicle().apply { name = "Car" }
    /**
     * Looked up again on each access from the current account component.
     */
    private val reminders get() = start.app.currentAccountComponent().get(ReminderRepository::class.java) as ReminderRepository

    /**
     * Runs every task queued on Robolectric's paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 30 s, idling the looper and sleeping 20 ms between tries. On timeout it
     * returns silently, so the assertion that follows reports the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * A snapshot, taken as the first emission of the vehicle's reminder stream.
     */
    private fun stored() = reminders.observeItems(vehicle.id).blockingFirst()

    /**
     * Depth-first and pre-order: the view itself comes first, then each child's subtree in child
     * order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * The REMINDER_ID extra of the intent behind each scheduled alarm's PendingIntent; an alarm
     * without that extra gives null.
     */
    private fun alarmed(): List<String?> = shadowOf(start.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        .map { shadowOf(it.operation).savedIntent.getStringExtra("REMINDER_ID") }

    /** The form [intent] opens, once loaded: [check] sees its reminder, [change] edits it (as its rows do), and Save closes it. */
    private fun saveInForm(intent: Intent, check: (Reminder) -> Unit = {}, change: (Reminder) -> Unit) {
        // setup() takes the activity through create, start and resume, so the form fragment is
        // attached.
        val activity = Robolectric.buildActivity(ReminderEditActivity::class.java, intent).setup().get()
        val form = activity.supportFragmentManager.fragments.filterIsInstance<ReminderEditFragment>().single()
        // The showSoftKeyboard flag is the sign that the form has finished loading, so the
        // reminder is not read too early.
        waitFor { form.showSoftKeyboard }
        val reminder = (form.reminderEditPresenter.editModel as VehicleSelectionHandler).reminder
        check(reminder)
        change(reminder)
        // Saving goes through the same menu item the toolbar uses.
        shadowOf(activity).clickMenuItem(R.id.menu_action_save)
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    private fun row(list: RecyclerView, note: String): View? {
        // Without a measure and a layout pass the RecyclerView has no attached children to search;
        // 480×4000 is tall enough to hold every row here.
        list.measure(0, 0); list.layout(0, 0, 480, 4000)
        // the reminder's card (RecordViewHolder): its container takes the taps
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<RecordViewHolder>()
            .firstOrNull { card -> card.labelViews.any { it.text.toString() == note } }?.binding?.container as View?
    }

    @Test
    fun remindersAddedEditedDoneAndDeletedFromTheList() {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // Lets the vehicle selection take effect before the stats screen opens.
        idle()
        val stats = Robolectric.buildActivity(StatsActivity::class.java, Intent(start.app, StatsActivity::class.java)
            .putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.REMINDERS.id)).setup().get()
        val page = stats.supportFragmentManager.fragments.filterIsInstance<ReminderListFragment>().single()
        val list = page.binding.recyclerView as RecyclerView
        // 30 days ahead: 30 × 86,400,000 ms = 2,592,000,000 ms.
        val inAMonth = System.currentTimeMillis() + 30L * 24 * 3600 * 1000
        for (note in listOf("oil", "tyres")) {
            page.onOptionsItemSelected(RoboMenuItem(R.id.action_create_menu_item))
            idle()
            // A new form starts with no note, whether it is null or empty.
            saveInForm(shadowOf(stats).nextStartedActivityForResult.intent, { assertEquals("", it.note ?: "") }) {
                // The date and notification period make the reminder get an alarm, and the yearly
                // repeat is what later produces a next reminder.
                it.note = note; it.isHasDate = true; it.date = inAMonth; it.isHasNotificationPeriod = true
                it.isHasRepeatPeriod = true; it.repeatPeriod = 1; it.repeatPeriodUnit = "YEAR"
            }
        }
        waitFor { stored().size == 2 }
        assertEquals(listOf("oil", "tyres"), stored().map { it.note }.sorted())
        // Kept to check later that edits and the done state stay on this same id.
        val oil = stored().single { it.note == "oil" }

        // a tapped row opens its own reminder; the edit replaces it
        waitFor { row(list, "oil") != null }
        row(list, "oil")!!.performClick()
        idle()
        saveInForm(shadowOf(stats).nextStartedActivityForResult.intent, { assertEquals("oil", it.note) }) { it.note = "oil change" }
        waitFor { stored().any { it.note == "oil change" } }
        // Only one reminder starting with "oil" remains, and it keeps its id, so the edit did not
        // add a copy.
        assertEquals(listOf(oil.id to "oil change"), stored().filter { it.note?.startsWith("oil") == true }.map { it.id to it.note })

        // marked done: the next one, a year on, follows it
        waitFor { row(list, "oil change") != null }
        row(list, "oil change")!!.performClick()
        idle()
        // The form reached by tapping the row holds the same reminder id.
        saveInForm(shadowOf(stats).nextStartedActivityForResult.intent, { assertEquals(oil.id, it.id) }) { it.isDone = true }
        // Three reminders: oil change, tyres, and the new follow-up.
        waitFor { stored().size == 3 }
        // The follow-up points back to the finished reminder through parentReminderId.
        val next = stored().single { it.parentReminderId == oil.id }
        assertEquals(listOf("oil change", false), listOf(next.note, next.isDone))
        assertTrue(stored().single { it.id == oil.id }.isDone)

        // deleted from its row's actions: its alarm goes too
        val tyres = stored().single { it.note == "tyres" }
        // The tyres reminder has a date and a notification period, so its alarm is expected before
        // it is deleted.
        assertTrue(alarmed().contains(tyres.id))
        waitFor { row(list, "tyres") != null }
        row(list, "tyres")!!.performLongClick()
        var sheet: DialogFragment? = null
        // The sheet is written from inside the lambda, so it must be a var declared outside it.
        waitFor { sheet = stats.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull(); sheet?.dialog != null }
        var delete = views(sheet!!.dialog!!.window!!.decorView).filterIsInstance<TextView>()
            .first { it.text.toString() == start.app.getString(R.string.action_delete) } as View
        // The matching TextView may not take clicks itself, so the search climbs to its first
        // clickable ancestor.
        while (!delete.isClickable) delete = delete.parent as View
        delete.performClick()
        // Both the stored reminder and its alarm must disappear before the final check.
        waitFor { stored().none { it.id == tyres.id } && !alarmed().contains(tyres.id) }
        assertEquals(false, alarmed().contains(tyres.id))

        // Back on a form asks the exit dialog; its Yes closes the form
        page.onOptionsItemSelected(RoboMenuItem(R.id.action_create_menu_item))
        idle()
        // This form is opened directly instead of through saveInForm, because it is left without
        // saving.
        val back = Robolectric.buildActivity(ReminderEditActivity::class.java, shadowOf(stats).nextStartedActivityForResult.intent).setup().get()
        waitFor { back.supportFragmentManager.fragments.filterIsInstance<ReminderEditFragment>().single().showSoftKeyboard }
        // Pressing Back on a loaded form shows the exit dialog instead of closing the form at
        // once.
        back.onBackPressed()
        idle()
        ((back.supportFragmentManager.findFragmentByTag("EXIT_BACK_DIALOG_TAG") as DialogFragment).dialog as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The form is finishing only after the dialog's positive button is pressed.
        waitFor { back.isFinishing }
        assertTrue(back.isFinishing)
    }
}
