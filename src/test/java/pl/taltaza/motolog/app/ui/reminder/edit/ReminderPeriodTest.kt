/*
 * Checks the reminder form's custom repeat period. A stored reminder due in three days is opened
 * in the form. The period list's last entry leads to the value dialog, where typing sets the
 * number and the unit button sets the unit. After repeat is set to 2 weeks, the reminder is marked
 * done and saved. The repository must then hold a second reminder, whose parent is r1 and whose
 * due date is 14 days after the first. A second test checks that the unit text takes the plural
 * form of the typed number.
 */
package pl.taltaza.motolog.app.ui.reminder.edit

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.reminder3.ReminderRepository
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * The reminder form's repeat period: the period list's custom entry opens the value dialog, whose number and
 * unit button set a repeat of 2 weeks; a repeating reminder marked done is followed by one 2 weeks later.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderPeriodTest {

    /**
     * Runs with a signed-in account, whose graph supplies the repositories.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car" }
    /**
     * Getters, so the graph is read after the rule has run, not when the instance is built.
     */
    private val graph get() = start.app.currentAccountComponent() as Graph
    private val reminders get() = graph.get(ReminderRepository::class.java) as ReminderRepository

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 20 ms for up to 30 seconds and does not assert. Callers check the result
     * themselves.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Computed once per test instance: 3 × 24 × 3600 × 1000 = 259,200,000 ms from now. The stored
     * reminder and the expected next date share this value.
     */
    private val due = System.currentTimeMillis() + 3L * 24 * 3600 * 1000

    /**
     * Repeat, mileage and other flags start off. The reminder is due by date only, with id r1.
     */
    private fun storedReminder() = Reminder.create(vehicle.id, "tyres", true, due,
        false, 0L, false, 0, false, 0L, true, false, 0L, false, false).apply { id = "r1" }

    /** The app's start, then the form of a stored reminder as the reminder list opens it. */
    private fun storedReminderForm(): ReminderEditFragment {
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        // The main activity is set up only for what its start does. The test keeps no reference to
        // it.
        Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // The reminder must be stored before the form opens, so the done and repeat steps act on a
        // real record.
        reminders.save(storedReminder()).blockingAwait()
        val intent = Intent(start.app, ReminderEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", storedReminder())
        val editor = Robolectric.buildActivity(ReminderEditActivity::class.java, intent).setup().get()
        val form = editor.supportFragmentManager.fragments.filterIsInstance<ReminderEditFragment>().single()
        // The form ignores Save until it has its reminder, which it signals through
        // showSoftKeyboard.
        waitFor { form.showSoftKeyboard }
        return form
    }

    /**
     * reified lets the class check run on T at runtime. The cast to DialogFragment fails if no
     * fragment has that tag.
     */
    private inline fun <reified T> dialog(form: ReminderEditFragment, tag: String): AlertDialog {
        val fragment = form.parentFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment
        assertTrue(fragment is T)
        return fragment.dialog as AlertDialog
    }

    @Test
    fun aCustomRepeatOfTwoWeeksIsSetAndTheNextReminderFollowsIt() {
        val form = storedReminderForm()
        val b = form.binding
        // The first click turns repeat on, and the second opens the period list.
        b.repeatPeriodLayout.performClick()
        b.repeatPeriodValueLayout.performClick()
        idle()
        // the list's last entry, after the preset periods, is the custom one
        val list = dialog<ReminderEditFragment.PeriodChoiceDialogFragment>(form, "REPEAT_PERIOD_DIALOG_TAG").listView
        // Clicks the last position, which holds the custom entry.
        list.performItemClick(null, list.adapter.count - 1, 0)
        idle()
        val input = dialog<ReminderEditFragment.ValueInputDialogFragment>(form, "REPEAT_CUSTOM_PERIOD_DIALOG_TAG")
        input.findViewById<EditText>(R.id.fragment_input_editText)!!.setText("2")
        val unit = input.findViewById<TextView>(R.id.fragment_input_title_subscriber)!!
        // Each click changes the unit. Five tries bound the loop, and the assertion below fails if
        // WEEK was never reached.
        repeat(5) { if (form.reminderEditPresenter.customPeriodUnit.value != "WEEK") { unit.performClick(); idle() } }
        // Quantity 2 selects the plural form, and the number 2 is formatted into it.
        assertEquals(start.app.resources.getQuantityString(R.plurals.weeks, 2, 2), unit.text.toString())
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The row text updates after the dialog closes, so the test waits for it.
        waitFor { b.repeatPeriodText.text.toString() == start.app.resources.getQuantityString(R.plurals.weeks, 2, 2) }
        assertEquals(start.app.resources.getQuantityString(R.plurals.weeks, 2, 2), b.repeatPeriodText.text.toString())

        // Marks the reminder done. Together with repeat, the save should then create the next
        // reminder.
        b.doneLayout.performClick()
        shadowOf(form.requireActivity()).clickMenuItem(R.id.menu_action_save)
        // Two reminders are expected: r1 and the one that follows it.
        waitFor { reminders.observeItems(vehicle.id).blockingFirst().size == 2 }
        // The follower is the reminder whose parent id is r1. single fails if there is not exactly
        // one.
        val next = reminders.observeItems(vehicle.id).blockingFirst().single { it.parentReminderId == "r1" }
        // Expected date: due plus 14 calendar days, the 2 weeks set above.
        assertEquals(java.util.GregorianCalendar().apply { timeInMillis = due; add(java.util.Calendar.DAY_OF_MONTH, 14) }.timeInMillis, next.date)
        assertEquals(listOf(2, "WEEK"), listOf(next.repeatPeriod, next.repeatPeriodUnit))
    }

    @Test
    fun theUnitButtonTakesThePluralOfTheTypedValue() {
        val form = storedReminderForm()
        val b = form.binding
        b.repeatPeriodLayout.performClick()
        b.repeatPeriodValueLayout.performClick()
        idle()
        val list = dialog<ReminderEditFragment.PeriodChoiceDialogFragment>(form, "REPEAT_PERIOD_DIALOG_TAG").listView
        list.performItemClick(null, list.adapter.count - 1, 0)
        idle()
        val input = dialog<ReminderEditFragment.ValueInputDialogFragment>(form, "REPEAT_CUSTOM_PERIOD_DIALOG_TAG")
        // the unit stays years; only the number changes
        input.findViewById<EditText>(R.id.fragment_input_editText)!!.setText("3")
        // Typing the number changes no unit. The dialog keeps the unit it opened with, here YEAR.
        idle()
        assertEquals("YEAR", form.reminderEditPresenter.customPeriodUnit.value)
        // For 3, the years plural is expected, with the number formatted in.
        assertEquals(start.app.resources.getQuantityString(R.plurals.years, 3, 3),
            input.findViewById<TextView>(R.id.fragment_input_title_subscriber)!!.text.toString())
    }
}
