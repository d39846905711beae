/*
 * Covers the reminders page of the stats screen for a single stored reminder with id r1: tapping
 * its row, long-pressing it, and the form's handling of a reminder repeating by mileage. Each test
 * first stores the vehicle, selects it and saves the reminder, then either finds the row through
 * the list's RecordViewHolders or opens ReminderEditActivity with the reminder as an extra. Edits
 * are applied to the presenter's reminder before the save menu item is clicked. Results are read
 * back from the repository's stream, with polling because saves finish asynchronously.
 */
package reminder.ui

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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
 * The reminder list's rows (ReminderListFragment on the stats screen): a tap opens the reminder's form and its save
 * replaces it; a long press offers the actions sheet, whose Delete removes it. The form's own rule for a reminder
 * repeating by mileage: marking it done stores its next occurrence further on by the repeat mileage.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderRowActionsTest {

    /**
     * The app starts with a signed-in account; the repositories come from its account component.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Shared by store() and the checks; its id is the key for stored().
     */
    private val vehicle = Vehicle().apply { name = "Car" }
    /**
     * Looked up again on each access from the current account component.
     */
    private val reminders get() = start.app.currentAccountComponent().get(ReminderRepository::class.java) as ReminderRepository

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 30 s, idling the main looper between tries. It never throws, so the
     * assertion that follows reports a timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * The first emission of the vehicle's reminder stream, as a snapshot.
     */
    private fun stored() = reminders.observeItems(vehicle.id).blockingFirst()

    /**
     * The vehicle must be saved and selected before the reminder is saved; the reminder takes the
     * vehicle's id in place of the empty one it was created with.
     */
    private fun store(reminder: Reminder) {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        reminders.save(reminder.apply { vehicleId = vehicle.id; id = "r1" }).blockingAwait()
    }

    /**
     * Returns the stats activity with the clickable container of the row whose label contains
     * "tyres", waiting until that row is bound.
     */
    private fun reminderRow(): Pair<StatsActivity, View> {
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.REMINDERS.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ReminderListFragment>().single()
        val list = page.binding.recyclerView as RecyclerView
        // the reminder's card (RecordViewHolder): its container takes the taps
        fun row() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<RecordViewHolder>()
            .firstOrNull { card -> card.labelViews.any { it.text.contains("tyres") } }?.binding?.container as View?
        waitFor { row() != null }
        // The row is found again after the wait, because row() inside the lambda only checks for
        // it.
        return activity to row()!!
    }

    /** Opens the form as the app starts it, waits until it has loaded, lets [change] edit its state, and saves. */
    private fun saveInForm(intent: Intent, change: (Reminder) -> Unit) {
        val activity = Robolectric.buildActivity(ReminderEditActivity::class.java, intent).setup().get()
        val form = activity.supportFragmentManager.fragments.filterIsInstance<ReminderEditFragment>().single()
        waitFor { form.showSoftKeyboard }
        change((form.reminderEditPresenter.editModel as VehicleSelectionHandler).reminder)
        shadowOf(activity).clickMenuItem(R.id.menu_action_save)
    }

    /**
     * Without mileage the reminder gets a date 14 days ahead. With mileage it gets a due mileage
     * of 10,000 and a repeat of 5,000, which the last test expects to become 15,000.
     */
    private fun reminder(hasMileage: Boolean) =
        Reminder.create("", "tyres", !hasMileage, System.currentTimeMillis() + 14L * 24 * 3600 * 1000, hasMileage, 10_000L,
            false, 0, hasMileage, 5_000L, false, false, 0L, false, false)

    @Test
    fun aTappedRowOpensItsFormWhoseSaveReplacesIt() {
        store(reminder(hasMileage = false))
        val (activity, row) = reminderRow()
        row.performClick()
        idle()
        // The tap must start ReminderEditActivity for a result on the stats activity.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ReminderEditActivity::class.java.name, started.component!!.className)

        // the note row writes its text into the form's reminder as this does
        saveInForm(started) { it.note = "winter tyres" }
        // Waits for the exact list, so the old note must be gone and no second reminder may
        // appear.
        waitFor { stored().map { it.note } == listOf("winter tyres") }
        // The saved edit keeps the id r1, replacing the reminder and not adding another.
        assertEquals(listOf("r1" to "winter tyres"), stored().map { it.id to it.note })
    }

    @Test
    fun deleteInTheRowsActionsSheetRemovesTheReminder() {
        store(reminder(hasMileage = false))
        val (activity, row) = reminderRow()
        // A long press opens the actions sheet as a DialogFragment.
        row.performLongClick()
        var sheet: DialogFragment? = null
        waitFor {
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            sheet?.dialog != null
        }
        // Depth-first search that returns the first TextView whose text matches exactly.
        fun find(view: View, text: String): View? {
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
            return null
        }
        var delete = find(sheet!!.dialog!!.window!!.decorView, start.app.getString(R.string.action_delete))!!
        // The label may not be clickable itself, so the search climbs to the first clickable
        // ancestor.
        while (!delete.isClickable) delete = delete.parent as View
        delete.performClick()

        // The reminder was the only one stored, so after the delete the stream is empty.
        waitFor { stored().isEmpty() }
        assertEquals(emptyList<String>(), stored().map { it.note })
    }

    @Test
    fun aReminderRepeatingByMileageMarkedDoneIsFollowedByOneDueFurtherOn() {
        store(reminder(hasMileage = true))
        // The form is opened with the stored reminder itself as EXTRA_MODEL instead of through a
        // row.
        val intent = Intent(start.app, ReminderEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle)
            .putExtra("EXTRA_MODEL", stored().single())
        saveInForm(intent) { it.isDone = true }

        // The original, now done, plus its follow-up.
        waitFor { stored().size == 2 }
        // Only the follow-up is not done.
        val next = stored().single { !it.isDone }
        // Next mileage = 10,000 due + 5,000 repeat = 15,000, and the follow-up's parent is r1.
        assertEquals(listOf(15_000L, "r1"), listOf(next.mileage, next.parentReminderId))
        // The follow-up keeps the mileage trigger and, like its parent, has no date.
        assertEquals(listOf(true, false), listOf(next.isHasMileage, next.isHasDate))
    }
}
