/*
 * Drives the reminder form's rows through real taps and dialogs. A new reminder is added from the
 * timeline's add button and menu sheet, once by its date row and once by its mileage row. Each is
 * saved, read back from the ReminderRepository and found in the timeline's text. A stored reminder
 * is opened as the reminder list opens it, edited through its rows, and must keep its id. The due
 * checkboxes must show or hide the period, mileage and header sections. Polling helpers idle the
 * main looper while they wait, and tap climbs to the nearest clickable ancestor.
 */
package pl.taltaza.motolog.app.ui.reminder.edit

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.reminder3.ReminderRepository
import app.ui.actions.MenuFragment
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerFragment
import pl.taltaza.motolog.app.ui.common.inputdialog.InputDialogFragment
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.Calendar
import java.util.GregorianCalendar
import vehicle.VehicleRepository

/**
 * The reminder form's rows (ReminderEditObserver wires them once the form has its reminder): a reminder added from
 * the timeline's add button by its date row and one by its mileage row, saved and listed on the timeline; a stored
 * reminder edited through its rows; the due boxes show and hide the rows that need them.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderEditFormRowsTest {

    /**
     * Runs with a signed-in account, whose graph provides the repositories used below.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car" }
    /**
     * A getter, so the graph is looked up when it is used, after the rule has run, not when the
     * test instance is built.
     */
    private val graph get() = start.app.currentAccountComponent() as Graph
    private val reminders get() = graph.get(ReminderRepository::class.java) as ReminderRepository
    /**
     * Assigned by startApp. The timeline helpers must not run before it.
     */
    private lateinit var main: MotoMainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unlike other waits, this one does not assert. Callers check the outcome afterwards, so a
     * timeout simply returns.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly. It
     * returns null if none is found.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Walks up parents until it reaches a clickable view, since labels often sit inside a
     * clickable row. A cast fails if no ancestor is clickable.
     */
    private fun tap(view: View) {
        var clickable = view
        while (!clickable.isClickable) clickable = clickable.parent as View
        clickable.performClick()
        idle()
    }

    /**
     * Blocks for the repository's current list of reminders for the vehicle.
     */
    private fun stored() = reminders.observeItems(vehicle.id).blockingFirst()

    /**
     * Collects only leaf TextViews under a view, so each row contributes the texts it shows.
     */
    private fun texts(view: View): List<TextView> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull(view as? TextView)

    /** The texts of the timeline's rows, scrolled to its end (the reminders follow the vehicle's card). */
    private fun timelineRows(): List<TextView> {
        // Returns an empty list when the timeline isn't laid out, so callers polling the text keep
        // waiting instead of failing.
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view) ?: return emptyList()
        // Scrolls to the last item so the reminder rows get laid out. With no adapter the target
        // is 1 - 1 = 0.
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
        idle()
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    /**
     * Joins the row texts with the default ", " separator, so contains can search all of them at
     * once.
     */
    private fun timelineText() = timelineRows().joinToString { it.text }

    private fun startApp() {
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        // The vehicle is saved first, so the timeline built by the main activity includes it.
        main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    }

    /** The form of the intent the app started, once it has its reminder (its save waits for that). */
    private fun form(): ReminderEditFragment {
        // peek leaves the recorded intent in place. The next line consumes it.
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(ReminderEditActivity::class.java.name, intent.component!!.className)
        val editor = Robolectric.buildActivity(ReminderEditActivity::class.java, intent).setup().get()
        val form = editor.supportFragmentManager.fragments.filterIsInstance<ReminderEditFragment>().single()
        // The form ignores Save until it has its reminder, which it signals through
        // showSoftKeyboard.
        waitFor { form.showSoftKeyboard }
        return form
    }

    /** The app's start: the timeline's add button, then the add sheet's reminder item. */
    private fun newReminderForm(): ReminderEditFragment {
        startApp()
        var fab: View? = null
        // The button may be added after setup, so the lookup is repeated inside the wait.
        waitFor { fab = main.findViewById(R.id.add_fab_btn); fab != null }
        tap(fab!!)
        val title = start.app.getString(R.string.menu_section_reminders)
        var item: View? = null
        waitFor {
            // The add sheet is a MenuFragment dialog. Its item is found by the reminders section
            // title in the dialog's window.
            val sheet = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().firstOrNull()
            item = sheet?.dialog?.window?.decorView?.let { find(it, title) }
            item != null
        }
        tap(item!!)
        return form()
    }

    private fun save(form: ReminderEditFragment) {
        // Triggers the save menu item on the form's host activity, then lets main-thread work run.
        shadowOf(form.requireActivity()).clickMenuItem(R.id.menu_action_save)
        idle()
    }

    @Test
    fun aReminderAddedByItsDateRowIsSavedAndListed() {
        val form = newReminderForm()
        tap(form.binding.dueDateValueLayout)
        val picker = form.parentFragmentManager.fragments.filterIsInstance<DatePickerFragment>().single()
        (picker.dialog as DatePickerDialog).apply { updateDate(2031, Calendar.MAY, 20) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        form.binding.noteEditText.setText("tyres")
        // Waits until the chosen year shows in the date text before saving.
        waitFor { form.binding.dueDateText.text.contains("2031") }
        save(form)

        // Waits for both the stored record and the timeline text, since the timeline updates after
        // the store.
        waitFor { stored().isNotEmpty() && timelineText().contains("tyres") }
        val reminder = stored().single()
        assertEquals("tyres", reminder.note)
        assertTrue(reminder.isHasDate)
        val day = GregorianCalendar().apply { timeInMillis = reminder.date }
        // The stored date is read back in the default time zone and compared by year, month and
        // day.
        assertEquals(listOf(2031, Calendar.MAY, 20), listOf(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)))
        assertTrue(timelineText(), timelineText().contains("tyres"))
    }

    @Test
    fun aReminderAddedByItsMileageRowIsSavedAndListed() {
        val form = newReminderForm()
        // a new reminder is due by date: the date's box goes off, the mileage's on
        tap(form.binding.dueDateLayout)
        tap(form.binding.dueMileageLayout)
        tap(form.binding.dueMileageValueLayout)
        val input = form.parentFragmentManager.fragments.filterIsInstance<InputDialogFragment>().single()
        // The tag shows the dialog opened is the due mileage input.
        assertEquals("DUE_MILEAGE_INPUT_DIALOG_TAG", input.tag)
        input.input.setText("15000")
        (input.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        form.binding.noteEditText.setText("oil")
        // The mileage text is expected to start with the number and may have more after it.
        waitFor { form.binding.dueMileageText.text.startsWith("15000") }
        assertTrue(form.binding.dueMileageText.text.toString(), form.binding.dueMileageText.text.startsWith("15000"))
        save(form)

        waitFor { stored().isNotEmpty() && timelineText().contains("oil") }
        val reminder = stored().single()
        // Expects the date off, the mileage on, and the typed 15000 stored.
        assertEquals(listOf(false, true, 15000L), listOf(reminder.isHasDate, reminder.isHasMileage, reminder.mileage))
        assertTrue(timelineText(), timelineText().contains("oil"))
    }

    /**
     * Built fresh on each call with the same id r1, so the saved copy and the intent's copy
     * describe one record. It is due in 14 days, with mileage 20000 switched on.
     */
    private fun storedReminder() = Reminder.create(vehicle.id, "tyres", true, System.currentTimeMillis() + 14L * 24 * 3600 * 1000,
        true, 20_000L, false, 0, false, 0L, true, false, 0L, false, false).apply { id = "r1" }

    /** The form of a stored reminder, as the reminder list opens it (ActivityNavigator.openReminderEdit's intent). */
    private fun storedReminderForm(): ReminderEditFragment {
        startApp()
        // blockingAwait makes sure the reminder is stored before the form opens.
        reminders.save(storedReminder()).blockingAwait()
        val intent = Intent(start.app, ReminderEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", storedReminder())
        val editor = Robolectric.buildActivity(ReminderEditActivity::class.java, intent).setup().get()
        val form = editor.supportFragmentManager.fragments.filterIsInstance<ReminderEditFragment>().single()
        waitFor { form.showSoftKeyboard }
        return form
    }

    @Test
    fun aStoredReminderShowsInItsRowsAndIsEditedThroughThemInPlace() {
        val form = storedReminderForm()
        val b = form.binding
        waitFor { b.dueMileageText.text.startsWith("20000") }
        // split(" ")[0] keeps the number before any unit text that follows it.
        assertEquals(listOf("tyres", "20000", true, true), listOf(b.noteEditText.text.toString(), b.dueMileageText.text.split(" ")[0], b.dueDateCheckBox.isChecked, b.dueMileageCheckBox.isChecked))

        // Picks a new date through the picker.
        tap(b.dueDateValueLayout)
        val picker = form.parentFragmentManager.fragments.filterIsInstance<DatePickerFragment>().single()
        (picker.dialog as DatePickerDialog).apply { updateDate(2032, Calendar.MARCH, 3) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Switches repeat on; the assertion below expects isHasRepeatPeriod to be true.
        tap(b.repeatPeriodLayout)
        b.noteEditText.setText("tyres and oil")
        // Waits for the new year to reach the date text before saving.
        waitFor { b.dueDateText.text.contains("2032") }
        save(form)

        // singleOrNull is null while there are zero or several reminders, so the wait also
        // requires that the edit did not add a second one.
        waitFor { stored().singleOrNull()?.note == "tyres and oil" }
        val reminder = stored().single()
        val year = GregorianCalendar().apply { timeInMillis = reminder.date }.get(Calendar.YEAR)
        // Id r1 shows the stored reminder was updated, not copied.
        assertEquals(listOf("r1", "tyres and oil", 2032, true), listOf(reminder.id, reminder.note, year, reminder.isHasRepeatPeriod))
    }

    @Test
    fun theDueBoxesShowTheRowsThatNeedThem() {
        val form = storedReminderForm()
        val b = form.binding
        // Maps each view to whether it is VISIBLE. Both GONE and INVISIBLE count as hidden.
        fun shown(vararg views: View) = views.map { it.visibility == View.VISIBLE }

        // without a due date its period rows go and its notice is off; the mileage keeps its rows and the headers
        tap(b.dueDateLayout)
        assertEquals(listOf(false, false, false), shown(b.repeatPeriodSection, b.notificationPeriodSection, b.vehicleNotificationPeriodSection))
        assertEquals(listOf(true, true, true), shown(b.repeatMileageSection, b.notificationMileageSection, b.vehicleNotificationMileageSection))
        assertEquals(listOf(true, true, true), shown(b.repeatHeader, b.notificationHeader, b.vehicleNotificationHeader))
        // The form's state also clears the period notification, not only the views.
        assertFalse(form.reminderEditPresenter.getState().reminder.isHasNotificationPeriod)

        // with neither, the headers go too
        tap(b.dueMileageLayout)
        // With both boxes off, no repeat or notification headers remain.
        assertEquals(listOf(false, false, false), shown(b.repeatHeader, b.notificationHeader, b.vehicleNotificationHeader))
    }
}
