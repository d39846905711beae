/*
 * Checks that the trips report filter screen, opened from the dashboard's menu, saves the period
 * picked in its filter row and closes when Apply is tapped. The test runs the main activity,
 * selects the dashboard tab and waits for a resumed DashboardFragment. It then triggers the trips
 * filter menu item and builds the started intent as a TripsReportTripFilterActivity. Main-thread
 * work is driven by idling the Robolectric main looper. Results that arrive later are polled
 * through waitFor, which returns the first non-null value its lambda yields.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.Spinner
import app.di2.UiComponent
import app.fuel.PreferenceStore
import app.report.DateRange
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardFragment
import pl.taltaza.motolog.common.model.report.StatPeriod

/** The trips report filter screen, opened from the dashboard's menu: the period picked in its filter row is stored as the trips report's filter; Apply closes the screen. */
@RunWith(RobolectricTestRunner::class)
class ReportFilterScreensTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task queued on the paused main looper, so posted UI work and main-thread
     * callbacks complete before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls get every 20 ms for up to 30 seconds and idles the looper before each try. It returns
     * the first non-null value.
     */
    private fun <T : Any> waitFor(get: () -> T?): T {
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until) {
            idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        // After the deadline, one last call is made, and a null result throws
        // NullPointerException, which fails the test.
        return get()!!
    }

    @Test
    fun thePeriodPickedOnTheTripsReportFilterScreenIsStoredAsTheTripsReportFilter() {
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        // Setting selectedItemId triggers the navigation listener, as a tap on the dashboard tab
        // would.
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_dashboard
        // The fragment must be resumed before its options menu handler can act, so this waits for
        // one that is resumed.
        val dashboard = waitFor { main.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull { it.isResumed } }
        dashboard.onOptionsItemSelected(RoboMenuItem(R.id.report_filter_trips))
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and built by hand below.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(TripsReportTripFilterActivity::class.java.name, opened.component!!.className)

        val screen = Robolectric.buildActivity(TripsReportTripFilterActivity::class.java, opened).setup().get()
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<TripSortFilterFragment>().single()
        assertEquals("Trips - Trip filter", fragment.binding.toolbar!!.title.toString())
        // The filter row is bound asynchronously. The wait ends only when the first row has a
        // spinner whose adapter holds at least one period.
        val spinner = waitFor { fragment.binding.recyclerView.getChildAt(0)?.findViewById<Spinner>(R.id.statPeriodSpinner)?.takeIf { it.adapter.count > 0 } }
        // Picks the index of the StatPeriod whose type is LAST_MONTH. first throws if the adapter
        // has no such period.
        spinner.setSelection((0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as StatPeriod).periodType == DateRange.LAST_MONTH })

        // The PreferenceStore comes from the screen's own component graph, so the test reads the
        // same store the screen writes to.
        val rxPref = (screen.componentOnCreate as UiComponent).get(PreferenceStore::class.java) as PreferenceStore
        // takeIf turns any other stored period into null, so waitFor keeps polling until the saved
        // filter becomes LAST_MONTH or the wait times out.
        assertEquals(DateRange.LAST_MONTH, waitFor {
            rxPref.getTripFilterPref("TRIP_REPORT_FILTER").get().statPeriod.periodType.takeIf { it == DateRange.LAST_MONTH } })

        // Apply closes the screen
        fragment.binding.recyclerView.getChildAt(0).findViewById<Button>(R.id.applyButton)!!.performClick()
        // A false isFinishing becomes null, so the wait lasts until the activity has called
        // finish.
        assertTrue(waitFor { screen.isFinishing.takeIf { it } })
    }
}
