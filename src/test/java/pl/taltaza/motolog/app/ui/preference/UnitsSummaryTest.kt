/*
 * Checks that every row on the units screen shows a summary, and that the distance row shows the
 * stored mile pick. The test saves a vehicle and stores MI as the distance unit. It launches the
 * app through the shared TripScreens helper and clicks that vehicle's card on the timeline. Then
 * it switches the statistics screen's tabs to REPORTS and triggers the toolbar's units settings
 * item. The preference screen of the resulting UnitsPreferenceActivity is read row by row.
 */
package pl.taltaza.motolog.app.ui.preference

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.detail.VehicleCardHolder
import app.finance.StatFragmentPagerAdapter
import app.fuel.PreferenceStore
import app.report.trip.TripScreens
import app.units2.DistanceUnit
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The units screen, reached from the timeline's vehicle card → statistics → Reports page: each row shows the stored pick. */
@RunWith(RobolectricTestRunner::class)
class UnitsSummaryTest {
    /**
     * Runs with a signed-in account, whose graph supplies the repository and preference store.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * TripScreens is built on the same rule. The test uses its launcher, views, waitFor, next and
     * idle members.
     */
    private val screens = TripScreens(start)

    @Test
    fun eachUnitRowShowsTheStoredPick() {
        val graph = start.app.currentAccountComponent()
        val car = Vehicle().apply { name = "Units car" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(car)
        val rxPref = graph.get(PreferenceStore::class.java) as PreferenceStore
        // The distance unit is stored before the app launches, so the units screen has a known
        // pick to show.
        DistanceUnit.MI.setValue("MI", rxPref)
        val main = screens.launcher()
        // Finds the vehicle card holder whose name text matches this test's vehicle. It returns
        // null until the timeline has bound that card.
        fun card() = screens.views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<VehicleCardHolder>().firstOrNull { it.itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text == car.name }
        screens.waitFor { card() != null }
        card()!!.itemView.performClick()
        val stats = screens.next(main, StatsActivity::class.java)
        val pager = screens.views(stats.window.decorView).filterIsInstance<ViewPager2>().single()
        // The tab index comes from the position of REPORTS in the pager adapter's pages, so tab
        // and page stay in step. If REPORTS is missing, indexOf gives -1, getTabAt returns null
        // and !! fails.
        screens.views(stats.window.decorView).filterIsInstance<TabLayout>().single()
            .getTabAt((pager.adapter as StatFragmentPagerAdapter).pages.indexOf(StatTab.REPORTS))!!.select()
        screens.idle()
        val toolbar = stats.findViewById<Toolbar>(R.id.toolbar)!!
        // The units item may not be in the menu right after the tab switch, so the test waits for
        // it.
        screens.waitFor { toolbar.menu.findItem(R.id.units_settings) != null }
        toolbar.menu.performIdentifierAction(R.id.units_settings, 0)
        val units = screens.next(stats, UnitsPreferenceActivity::class.java)

        val screen = units.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single().preferenceScreen
        // Every row is cast to ListPreference, so a row of another type makes the test throw.
        val rows = (0 until screen.preferenceCount).map { screen.getPreference(it) as ListPreference }
        // Summaries may be filled after the screen appears, so the test waits until none is empty.
        screens.waitFor { rows.all { !it.summary.isNullOrEmpty() } }
        // Comparing the keys of empty rows against an empty list makes a failure name the rows
        // that lack a summary.
        assertEquals(emptyList<String>(), rows.filter { it.summary.isNullOrEmpty() }.map { it.key })
        assertEquals(DistanceUnit.MI.getString(units), rows.single { it.key == units.getString(R.string.pref_key_distance) }.summary)
    }
}
