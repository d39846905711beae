/*
 * Drives the trip form, TripEditActivity, through TripScreens. The form is opened from the
 * timeline's add sheet, from the trip shortcut, or directly with vehicle and trip extras. Before
 * each test the vehicle is stored and selected and the trip repository is taken from the account.
 * Form rows are found by predicates over the adapter's displayed items, and their views are
 * fetched after a forced tall layout. The floating action button saves. Saving completes
 * asynchronously, so stored trips are read back by blocking on the repository's stream inside
 * waitFor.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import modeledit.IdentifiedItemImpl
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.fuel.UnitFormatter
import app.recycler.ItemAdapter
import app.recycler.ListItem
import app.report.trip.TripScreens
import app.repo.TripRepository
import app.stats.VehiclePresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import trip.edit.ui.ItemImpl
import trip.edit.ui.LocationTagItem
import trip.edit.ui.TagItem
import java.util.Calendar
import vehicle.VehicleRepository
import pl.taltaza.motolog.app.ui.main.MotoMainActivity

/** The trip form (TripEditActivity): from the timeline's add sheet and the trip shortcut, and as ActivityNavigator.openTripEdit starts it. */
@RunWith(RobolectricTestRunner::class)
class TripEditActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Shared by the setup and every test: it is passed to the form as EXTRA_VEHICLE, and its id
     * keys the stored trips.
     */
    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
    private lateinit var trips: TripRepository
    private val screens = TripScreens(start)

    /**
     * JUnit runs this inside the rule, so the signed-in account exists; the vehicle is stored and
     * selected before any form opens.
     */
    @Before
    fun vehicle() {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        trips = account.get(TripRepository::class.java) as TripRepository
    }

    private fun idle() = screens.idle()

    private fun waitFor(check: () -> Boolean) = screens.waitFor(check)

    /**
     * A null trip opens the form for a new trip; rows() waits until the form's rows are in before
     * returning the activity.
     */
    private fun open(trip: Trip?): TripEditActivity =
        rows(Robolectric.buildActivity(TripEditActivity::class.java, Intent(start.app, TripEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", trip)).setup().get())

    /** The form [activity], once its rows are in. */
    private fun rows(activity: TripEditActivity): TripEditActivity {
        // The title row, an ItemImpl with a value field, is taken as the sign the form has loaded;
        // assertTrue fails if it does not appear within waitFor's limit.
        assertTrue(waitFor { field(activity, { it is ItemImpl }, R.id.trip_form_value) != null })
        return activity
    }

    /** The text field [id] of the form's row that [row] picks. */
    private fun field(activity: TripEditActivity, row: (ListItem) -> Boolean, id: Int): EditText? = view(activity, row, id)

    /** The [id] view of the form's row that [row] picks (the list laid out tall enough to show every row). */
    private fun <T : View> view(activity: TripEditActivity, row: (ListItem) -> Boolean, id: Int): T? {
        // Returns null until the activity has its list, so callers polling through waitFor keep
        // trying.
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView) ?: return null
        // Measuring and laying the list out at 480 x 4000 creates holders for every row; without
        // it, rows below the screen have no holder and the lookup yields null.
        list.measure(0, 0); list.layout(0, 0, 480, 4000)
        // Indexes into displayedItems match adapter positions, so the matching index can be used
        // as the holder's position.
        val items = (list.adapter as ItemAdapter).displayedItems
        return items.indices.firstOrNull { row(items[it]) }
            ?.let { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById(id) }
    }

    /** Taps the date of the location row [tag] and picks [year]-[month]-[day] in the date picker. */
    private fun pickDate(activity: TripEditActivity, tag: String, year: Int, month: Int, day: Int) {
        view<TextView>(activity, location(tag), R.id.trip_form_date)!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month is zero-based, as in Calendar, so callers pass Calendar constants.
        dialog.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Reads year, zero-based month and day in the default time zone, the same zone stamp uses, so
     * results compare directly with picked dates.
     */
    private fun day(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }
        .let { listOf(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) }

    /**
     * Matches a place row by the location's tag; the start, the end and a pause (keyed p1 below)
     * each have one.
     */
    private fun location(tag: String) = { item: ListItem -> item is TagItem && item.value == tag }

    /** The odometer row of the location [tag]. */
    private fun mileage(tag: String) = { item: ListItem -> item is LocationTagItem && item.id == tag }

    /**
     * Takes the first emission of the vehicle's trips; it is blocking, so waitFor can poll it
     * repeatedly.
     */
    private fun stored(): List<Trip> = trips.observeItems(vehicle.id).blockingFirst()

    private fun save(activity: TripEditActivity) {
        activity.findViewById<FloatingActionButton>(R.id.fab)!!.performClick()
        idle()
    }

    @Test
    fun tripAddedByHandFromTheAddSheetIsStoredAndListed() {
        // Start reading 1000 and end reading 1250 below give a distance of 250 in the preferred
        // unit.
        val activity = rows(screens.addFromTimeline())
        field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.setText("To the sea")
        field(activity, location("TRIP_START_LOC_TAG"), R.id.trip_form_place)!!.setText("Home")
        field(activity, mileage("TRIP_START_LOC_TAG"), R.id.trip_search_input)!!.setText("1000")
        field(activity, location("TRIP_END_LOC_TAG"), R.id.trip_form_place)!!.setText("Sea")
        field(activity, mileage("TRIP_END_LOC_TAG"), R.id.trip_search_input)!!.setText("1250")
        save(activity)

        assertTrue(waitFor { stored().isNotEmpty() })
        val trip = stored().single()
        assertEquals("To the sea", trip.title)
        assertEquals(listOf("Home", "Sea"), listOf(trip.locStart.name, trip.locEnd.name))
        assertEquals(listOf(1000.0, 1250.0), listOf(trip.mileageStart, trip.mileageEnd))
        // the form derives the distance from the two odometer readings
        val units = start.app.currentAccountComponent().get(UnitFormatter::class.java) as UnitFormatter
        // distanceFromMileage is compared with 250 converted by fromPreferredDistance, so the
        // check holds whatever unit the account prefers.
        assertEquals(units.fromPreferredDistance(250.0).toLong(), trip.distanceFromMileage)
        assertTrue(trip.isManual)
        // Saving closes the form.
        assertTrue(activity.isFinishing)
        // the trip list (More -> Trips) lists it with its distance
        assertNotNull(screens.row(screens.tripList(), "250.00"))
    }

    @Test
    fun untitledTripFromTheShortcutCannotBeSaved() {
        // The shortcut starts the main screen, which starts the form; next returns that form.
        val activity = rows(screens.next(screens.fromTripShortcut(), TripEditActivity::class.java))
        val fab = activity.findViewById<FloatingActionButton>(R.id.fab)!!
        // the save button shows only while the title is not empty
        assertTrue(fab.isOrWillBeHidden)
        // Typing a title is what brings the hidden save button back.
        field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.setText("Work")
        idle()
        assertTrue(fab.isOrWillBeShown)
    }

    @Test
    fun mainScreenStartedByTheTripShortcutOpensItsFormOnce() {
        val main = screens.fromTripShortcut()
        rows(screens.next(main, TripEditActivity::class.java))
        // the running main screen is handed another action (the timeline's): it acts on that one, not on the shortcut's again
        screens.newIntent(main, Intent("ACTION_TIMELINE_OPEN").setClass(start.app, MotoMainActivity::class.java))
        // next already took the started form off the queue, so anything still queued would be a
        // second start.
        assertEquals(null, org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun storedTripIsSavedOverWhenEdited() {
        val trip = Trip().apply {
            // Stored with readings 500 to 520 and timestamps 1_000_000 to 2_000_000, so each can
            // be checked after the edit.
            vehicleId = vehicle.id; title = "Commute"; isManual = true; mileageStart = 500.0; mileageEnd = 520.0
            timestampStart = 1_000_000L; timestampEnd = 2_000_000L; locStart = TorraTro(name = "Home"); locEnd = TorraTro(name = "Office")
        }
        trips.save(trip).blockingAwait()
        // a form opened before (here for a new trip) leaves its own trip behind
        Robolectric.buildActivity(TripEditActivity::class.java, Intent(start.app, TripEditActivity::class.java)).setup().pause().stop().destroy()
        val activity = open(stored().single())
        // the form shows the stored trip
        assertEquals("Commute", field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.text.toString())
        assertEquals("Office", field(activity, location("TRIP_END_LOC_TAG"), R.id.trip_form_place)!!.text.toString())
        // Only the end reading changes, from 520 to 530; the asserts below check that every other
        // field is kept.
        field(activity, mileage("TRIP_END_LOC_TAG"), R.id.trip_search_input)!!.setText("530")
        save(activity)

        assertTrue(waitFor { stored().single().mileageEnd == 530.0 })
        val edited = stored().single()
        // The same id, with single() passing, shows the save overwrote the stored trip instead of
        // adding one.
        assertEquals(trip.id, edited.id)
        assertEquals(listOf("Commute", "Home", "Office"), listOf(edited.title, edited.locStart.name, edited.locEnd.name))
        assertEquals(listOf(500.0, 1_000_000L, 2_000_000L), listOf(edited.mileageStart, edited.timestampStart, edited.timestampEnd))
    }

    @Test
    fun tripAddedWithPickedDateIsListedOnThatDay() {
        val activity = open(null)
        field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.setText("Holiday")
        field(activity, mileage("TRIP_START_LOC_TAG"), R.id.trip_search_input)!!.setText("1000")
        field(activity, mileage("TRIP_END_LOC_TAG"), R.id.trip_search_input)!!.setText("1250")
        // Picks 14 November 2023 as the start's date.
        pickDate(activity, "TRIP_START_LOC_TAG", 2023, Calendar.NOVEMBER, 14)
        // The expected label is built with the same DateUtils flags and locale as the row, so it
        // does not depend on a fixed format.
        val shown = DateUtils.formatDateTime(activity, stamp(2023, Calendar.NOVEMBER, 14), DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
        assertEquals(shown, view<TextView>(activity, location("TRIP_START_LOC_TAG"), R.id.trip_form_date)!!.text.toString())
        save(activity)

        assertTrue(waitFor { stored().isNotEmpty() })
        assertEquals(listOf(2023, Calendar.NOVEMBER, 14), day(stored().single().timestampStart))
        // the trip list (More -> Trips) shows the trip on the picked day (its card's date label)
        val listed = DateUtils.formatDateTime(activity, stored().single().timestampStart, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH)
        assertNotNull(screens.row(screens.tripList(), listed))
    }

    @Test
    fun pickedDayKeepsTheStoredTimeOfDay() {
        val trip = Trip().apply {
            vehicleId = vehicle.id; title = "Commute"; isManual = true
            // The trip runs 8:30 to 9:15 on 14 November 2023.
            timestampStart = stamp(2023, Calendar.NOVEMBER, 14, 8, 30); timestampEnd = stamp(2023, Calendar.NOVEMBER, 14, 9, 15)
        }
        trips.save(trip).blockingAwait()
        val activity = open(stored().single())
        // Moving the end to the 20th should keep its 9:15 time of day and leave the start
        // untouched.
        pickDate(activity, "TRIP_END_LOC_TAG", 2023, Calendar.NOVEMBER, 20)
        save(activity)

        // Waits until the end timestamp has changed, which marks the save.
        assertTrue(waitFor { stored().single().timestampEnd != trip.timestampEnd })
        assertEquals(listOf(trip.timestampStart, stamp(2023, Calendar.NOVEMBER, 20, 9, 15)), stored().single().let { listOf(it.timestampStart, it.timestampEnd) })
    }

    @Test
    fun storedTripsTagsAreShownAndKept() {
        val trip = Trip().apply { vehicleId = vehicle.id; title = "Client visit"; isManual = true; putTag(Tag("work", true)); putTag(Tag("client", true)) }
        trips.save(trip).blockingAwait()
        // Tag rows may arrive after the title row, so the next check waits for both of them.
        val activity = open(stored().single())
        // each tag has its row, showing the tag's name
        assertTrue(waitFor { listOf("client", "work").all { name -> field(activity, { it.id() == name }, R.id.trip_form_place)?.text?.toString() == name } })
        field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.setText("Client visit 2")
        save(activity)

        assertTrue(waitFor { stored().single().title == "Client visit 2" })
        // Compared as sets, so the order of the stored tags does not matter.
        assertEquals(setOf("client", "work"), stored().single().tags.values.map { it.name }.toSet())
    }

    @Test
    fun tripGetsTwoTagsFromTheTagList() {
        val activity = rows(screens.addFromTimeline())
        field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.setText("Client visit")
        // Matches the tags row, which holds both the tag picker and the button opening the tag
        // list.
        val tagsRow = { item: ListItem -> item is IdentifiedItemImpl && item.id() == "tags" }
        // the tags row's button opens the tag list; its clear item shows the input row, where new tags are added
        view<View>(activity, tagsRow, R.id.trip_form_tag_list)!!.performClick()
        // The button opens TripTagListActivity; next returns it.
        val chooser = screens.next(activity, TripTagListActivity::class.java)
        val list = chooser.supportFragmentManager.fragments.filterIsInstance<TripEditMenuFragment>().single()
        // rows change in place, and the texts the rows show leave out the input row's own (it holds a name before it is added)
        val rows = list.binding.recyclerView.apply { itemAnimator = null }
        // Reads the texts of every view in the list except edit fields, so a name still being
        // typed does not count as added.
        fun texts() = screens.views(rows).filterIsInstance<TextView>().filter { it !is EditText }.map { it.text.toString() }
        // Adds each tag in turn: the clear action shows the input row, the name is typed, and the
        // row's second image adds it.
        for (name in listOf("work", "client")) {
            (list.binding.toolbar as Toolbar).menu.performIdentifierAction(R.id.action_clear, 0)
            // The layout is forced on each poll so the input row gets a holder once it appears.
            assertTrue(waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); rows.findViewById<EditText>(R.id.image_input_edit_text) != null })
            rows.findViewById<EditText>(R.id.image_input_edit_text)!!.setText(name)
            rows.findViewById<View>(R.id.image_input_second_image)!!.performClick()
            assertTrue(name, waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); name in texts() })
        }
        // Done closes the list; the form's tags row offers the list's tags, and each picked one gets its row
        (list.binding.toolbar as Toolbar).menu.performIdentifierAction(R.id.action_done, 0)
        assertTrue(waitFor { chooser.isFinishing })
        // back returns from the finished tag list to the form activity.
        screens.back(chooser, activity)
        for (name in listOf("work", "client")) {
            val picker = view<AutoCompleteTextView>(activity, tagsRow, R.id.trip_form_tag)!!
            // Waits until the picker's adapter offers the name, since the list's tags reach the
            // form asynchronously.
            assertTrue(name, waitFor { picker.adapter != null && (0 until picker.adapter.count).any { picker.adapter.getItem(it) == name } })
            // The drop-down is shown, then its item at the name's position is clicked. The popup
            // is AutoCompleteTextView's private mPopup, read by reflection, so the pick goes
            // through the same path as a tap.
            picker.showDropDown()
            (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(picker) as ListPopupWindow)
                .performItemClick((0 until picker.adapter.count).first { picker.adapter.getItem(it) == name })
            // Each picked tag gets its own row, matched by the tag's name as id.
            assertTrue(name, waitFor { field(activity, { it.id() == name }, R.id.trip_form_place)?.text?.toString() == name })
        }
        save(activity)

        assertTrue(waitFor { stored().isNotEmpty() })
        assertEquals(setOf("client", "work"), stored().single().tags.values.map { it.name }.toSet())
    }

    @Test
    fun pauseOfAnEditedTripKeepsItsTimePlaceAndReading() {
        // The pause runs 10:00 to 10:20 at a reading of 1100, between the trip's 1000 and 1200.
        val pause = Trip.Pause().apply { timestampStart = stamp(2023, Calendar.NOVEMBER, 14, 10, 0); timestampEnd = stamp(2023, Calendar.NOVEMBER, 14, 10, 20); mileage = 1100.0; location = TorraTro(name = "Cafe") }
        // The pauses map key p1 is also the tag of the pause's place row on the form.
        val trip = Trip().apply { vehicleId = vehicle.id; title = "Tour"; mileageStart = 1000.0; mileageEnd = 1200.0; pauses["p1"] = pause }
        trips.save(trip).blockingAwait()
        val activity = open(stored().single())
        // the pause row (between the start and end rows) shows the pause's place and date
        assertTrue(waitFor { field(activity, location("p1"), R.id.trip_form_place)?.text?.toString() == "Cafe" })
        assertEquals(DateUtils.formatDateTime(activity, pause.timestampStart, DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH),
            view<TextView>(activity, location("p1"), R.id.trip_form_date)!!.text.toString())
        field(activity, { it is ItemImpl }, R.id.trip_form_value)!!.setText("Tour 2")
        save(activity)

        assertTrue(waitFor { stored().single().title == "Tour 2" })
        val kept = stored().single().pauses.getValue("p1")
        // The list is typed Any so that timestamps, the reading and the name compare in one
        // assertion.
        assertEquals(listOf<Any>(pause.timestampStart, pause.timestampEnd, 1100.0, "Cafe"), listOf<Any>(kept.timestampStart, kept.timestampEnd, kept.mileage, kept.location.name))
    }

    /**
     * clear() drops the current seconds and milliseconds, so the stamp is exact to the minute in
     * the default time zone.
     */
    private fun stamp(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0) =
        Calendar.getInstance().apply { clear(); set(year, month, day, hour, minute) }.timeInMillis
}
