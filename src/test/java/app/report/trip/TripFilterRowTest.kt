/*
 * Drives the trip list's filter form as a user would. Each test saves a vehicle and trips through
 * the account graph's repositories, opens More → Trips through TripScreens and switches the filter
 * on from the list's menu. It then fills and applies or resets the form. Results are read either
 * from the texts the list shows or from the filter PreferenceStore keeps under
 * TripListPresenter.FILTER_KEY. Every UI step is followed by waitFor, because the list and its
 * form row appear only after the main looper has run. The form is looked up afresh at each step
 * rather than kept.
 */
package app.report.trip

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.fuel.PreferenceStore
import pl.taltaza.motolog.common.model.report.TripFilter
import androidx.fragment.app.Fragment
import app.binding.FormBinding
import app.repo.TripRepository
import app.stats.VehiclePresenter
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import app.report.DateRange
import java.util.Calendar
import org.junit.Assert.assertTrue
import app.tags.VehicleTagRepository
import pl.taltaza.motolog.common.model.tag.Tag
import java.util.Locale

/** The trip list's filter row (TripFilterViewHolder, first row of TripFragment's list while the stored filter is enabled). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // the form row stands above the trips
class TripFilterRowTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }

    private val screens = TripScreens(start)

    /**
     * Collects the given fragments and, recursively and depth first, those of each one's child
     * fragment manager, so nested fragments such as TripFragment are found too.
     */
    private fun fragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { fragments(it.childFragmentManager.fragments) }

    /**
     * Finds the view with id filterFields anywhere in the window and binds the form to its parent.
     * It returns null while no filter row is shown, which the tests wait on.
     */
    private fun form(list: Activity) = screens.views(list.window.decorView).firstOrNull { it.id == R.id.filterFields }?.let { FormBinding.bind(it.parent as View) }

    /** Two trips (12.35 and 54.32 km) of the current vehicle, then More -> Trips. */
    private fun tripList(): Activity {
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        listOf(12_345L, 54_321L).forEach { metres ->
            (graph.get(TripRepository::class.java) as TripRepository).save(Trip().apply {
                // Distances are in metres from mileage; each trip spans 3 600 000 ms.
                vehicleId = vehicle.id; isManual = true; distanceFromMileage = metres
                // blockingAwait on the save below finishes each write before the list is opened.
                timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L
            }).blockingAwait()
        }
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        return screens.tripList()
    }

    @Test
    fun distanceSetInTheFilterRowNarrowsTheList() {
        val list = tripList() as FragmentActivity
        // Waits for the first load to show the trips before the filter is switched on.
        screens.waitFor { screens.texts(list).any { "54.32" in it } }

        // the list's menu item switches the stored filter on: its form row shows above the trips
        fragments(list.supportFragmentManager.fragments).filterIsInstance<TripFragment>().first().onOptionsItemSelected(RoboMenuItem(R.id.menu_merge))
        screens.waitFor { form(list) != null }
        // The distance bound counts only with its switch on. The form takes km while the stored
        // filter holds metres, so 20 drops the 12.35 km trip and keeps the 54.32 km one.
        form(list)!!.distanceSwitch.isChecked = true
        form(list)!!.distanceFromEdit.setText("20")
        form(list)!!.applyButton.performClick()
        // Waits until the shorter trip is gone. Both trips are then checked in one assertion whose
        // message lists every shown text.
        screens.waitFor { screens.texts(list).none { "12.35" in it } }

        val shown = screens.texts(list)
        assertEquals(shown.toString(), listOf(false, true), listOf(shown.any { "12.35" in it }, shown.any { "54.32" in it }))
    }

    @Test
    fun distanceTypedWithTheLocalesDecimalCommaIsKeptInTheFilter() {
        // Keeps the default locale to restore it in finally, since Locale.setDefault is
        // process-wide and would carry into later tests.
        val default = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY) // the row shows its numbers, and takes them, with a decimal comma
        try {
            val list = tripList() as FragmentActivity
            // Either decimal separator is accepted here, so the wait does not depend on how the
            // trip texts are formatted.
            screens.waitFor { screens.texts(list).any { "54.32" in it || "54,32" in it } }
            fragments(list.supportFragmentManager.fragments).filterIsInstance<TripFragment>().first().onOptionsItemSelected(RoboMenuItem(R.id.menu_merge))
            screens.waitFor { form(list) != null }
            form(list)!!.distanceSwitch.isChecked = true
            // 20,5 must be parsed with the locale's comma and stored as 20 500 metres; the
            // assertion reads it back with a 0.001 tolerance.
            form(list)!!.distanceFromEdit.setText("20,5")
            form(list)!!.applyButton.performClick()
            // No list change is awaited here; the looper is only drained before the stored filter
            // is read.
            screens.idle()

            val graph = start.app.currentAccountComponent() as Graph
            assertEquals(20_500.0, (graph.get(PreferenceStore::class.java) as PreferenceStore).getTripFilterPref(TripListPresenter.FILTER_KEY).get().distanceFrom, 0.001)
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun tagTypedInTheFilterRowNarrowsTheList() {
        // This test saves its own vehicle, trip tag and tagged trip before tripList adds the two
        // untagged trips, so three trips end up listed.
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (graph.get(VehicleTagRepository::class.java) as VehicleTagRepository).saveTags("vehicle_trip_tag", vehicle.id, listOf(Tag("work", true)))
        (graph.get(TripRepository::class.java) as TripRepository).save(Trip().apply {
            // The third trip, 33 333 metres (shown as 33.33), is the only one carrying the work
            // tag.
            vehicleId = vehicle.id; isManual = true; distanceFromMileage = 33_333L; putTag(Tag("work", true))
            timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L
        }).blockingAwait()
        val list = tripList() as FragmentActivity
        screens.waitFor { screens.texts(list).any { "54.32" in it } && screens.texts(list).any { "33.33" in it } }

        fragments(list.supportFragmentManager.fragments).filterIsInstance<TripFragment>().first().onOptionsItemSelected(RoboMenuItem(R.id.menu_merge))
        screens.waitFor { form(list) != null }
        // the with-tags field offers the vehicle's trip tags
        screens.waitFor { form(list)!!.withTagsText.adapter?.count == 1 }
        // The suggestions hold exactly the vehicle's one trip tag. They arrive asynchronously,
        // hence the wait above.
        assertEquals("work", form(list)!!.withTagsText.adapter.getItem(0))
        form(list)!!.withTagsSwitch.isChecked = true
        // The tag is typed with a trailing comma and space; the narrowing afterwards shows the
        // form still reads it as the single tag work.
        form(list)!!.withTagsText.setText("work, ")
        // Drains pending main-looper work after the text change and before apply.
        screens.idle()
        form(list)!!.applyButton.performClick()
        screens.waitFor { screens.texts(list).none { "54.32" in it } }

        // only the trip with the tag is left
        val shown = screens.texts(list)
        // Maps each distance to whether any shown text contains it; only 33.33 may remain.
        assertEquals(shown.toString(), listOf(true, false, false), listOf("33.33", "12.35", "54.32").map { km -> shown.any { km in it } })
    }

    @Test
    fun customPeriodPickedInTheFilterRowAsksItsStartAndEndAndNarrowsTheList() {
        val list = tripList() as FragmentActivity
        screens.waitFor { screens.texts(list).any { "54.32" in it } }
        fragments(list.supportFragmentManager.fragments).filterIsInstance<TripFragment>().first().onOptionsItemSelected(RoboMenuItem(R.id.menu_merge))
        screens.waitFor { form(list) != null }

        // Returns a picker only while its dialog fragment with that tag exists and the dialog is
        // showing; otherwise null, which pick waits on.
        fun picker(tag: String) = ((list.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog as? DatePickerDialog)?.takeIf { it.isShowing }
        fun pick(tag: String, day: Int) {
            // Fails with the tag as message when the picker does not appear within waitFor's 30 s.
            assertTrue(tag, screens.waitFor { picker(tag) != null })
            // Sets the given day in the year and month the test uses, then confirms with the
            // positive button.
            picker(tag)!!.updateDate(2023, Calendar.DECEMBER, day)
            picker(tag)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            screens.idle()
        }
        // a custom period asks its start, then its end; the trips (14 November 2023) are outside it
        form(list)!!.statPeriodSpinner.setSelection(DateRange.values().indexOf(DateRange.CUSTOM))
        // The start is picked first, because the end is asked only after it. Days 1 and 31 bound
        // the whole month, which leaves both trips outside.
        pick("STAT_PERIOD_START_DIALOG_FRAGMENT_TAG", 1)
        pick("STAT_PERIOD_END_DIALOG_FRAGMENT_TAG", 31)
        screens.waitFor { screens.texts(list).none { "54.32" in it || "12.35" in it } }

        val graph = start.app.currentAccountComponent() as Graph
        // The stored period type must be CUSTOM as well, not only the list narrowed.
        val period = (graph.get(PreferenceStore::class.java) as PreferenceStore).getTripFilterPref(TripListPresenter.FILTER_KEY).get().statPeriod
        val shown = screens.texts(list)
        assertEquals(shown.toString(), listOf(DateRange.CUSTOM, false, false), listOf(period.periodType, shown.any { "54.32" in it }, shown.any { "12.35" in it }))
    }

    @Test
    fun clearFilterDropsTheStoredFilterAndItsRow() {
        // Stores an enabled 20 000-metre distance filter before the list opens, so the list starts
        // with the form row shown and without the 12.35 km trip.
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(PreferenceStore::class.java) as PreferenceStore).saveTripFilter(TripListPresenter.FILTER_KEY,
            TripFilter().apply { enabled = true; isDistanceEnabled = true; distanceFrom = 20_000.0 })
        val list = tripList()
        screens.waitFor { form(list) != null && screens.texts(list).any { "54.32" in it } }
        assertEquals(false, screens.texts(list).any { "12.35" in it })

        // Reset must remove the row and bring back the shorter trip, and the stored filter must
        // then read as not enabled.
        form(list)!!.resetButton.performClick()
        screens.waitFor { form(list) == null && screens.texts(list).any { "12.35" in it } }

        assertEquals(listOf(null, true), listOf(form(list), screens.texts(list).any { "12.35" in it }))
        assertEquals(false, (graph.get(PreferenceStore::class.java) as PreferenceStore).getTripFilterPref(TripListPresenter.FILTER_KEY).get().enabled)
    }
}
