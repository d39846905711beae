/*
 * Follows the launcher's path to the units screen through a vehicle's statistics. A saved
 * vehicle's card is found by searching every shown RecyclerView in the main window. The card is
 * clicked, and the intent the click starts is captured. StatsActivity is then built from that
 * intent, because Robolectric does not start activities on its own. The test selects the reports
 * tab, waits for the units item to appear in the toolbar menu, triggers it, and checks which
 * activity was started.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.detail.VehicleCardHolder
import app.finance.StatFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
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
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceActivity
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The units screen from the launcher: the timeline's vehicle card opens its statistics, whose reports page (the dashboard) puts its units item in the screen's toolbar. */
@RunWith(RobolectricTestRunner::class)
class UnitsFromReportsTest {

    /**
     * A signed-in start, so the launcher shows the timeline with the saved vehicle's card.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls until the check holds or 30 s pass. It never fails by itself: the steps that follow
     * fail instead.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Flattens a view tree depth-first, with each view before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun theReportsPagesUnitsItemOpensTheUnitsScreen() {
        val car = Vehicle().apply { name = "Units car" }
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(car)
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Only shown lists and their attached children are searched, and the card is matched by
        // the vehicle's name.
        fun card() = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<VehicleCardHolder>().firstOrNull { it.itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text == car.name }
        waitFor { card() != null }
        card()!!.itemView.performClick()
        var intent: Intent? = null
        // nextStartedActivity removes the entry it returns, so the intent is kept in a variable as
        // soon as it appears.
        waitFor { intent = shadowOf(main).nextStartedActivity; intent != null }
        assertEquals(StatsActivity::class.java.name, intent!!.component!!.className)

        val stats = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        idle()
        // The tab index is the position of REPORTS in the pager adapter's pages, so the test does
        // not depend on tab order.
        val pager = views(stats.window.decorView).filterIsInstance<ViewPager2>().single()
        // the reports tab
        views(stats.window.decorView).filterIsInstance<TabLayout>().single()
            .getTabAt((pager.adapter as StatFragmentPagerAdapter).pages.indexOf(StatTab.REPORTS))!!.select()
        idle()
        val toolbar = stats.findViewById<Toolbar>(R.id.toolbar)!!
        // The units item appears only after the reports page has added it, which happens after the
        // tab switch.
        waitFor { toolbar.menu.findItem(R.id.units_settings) != null }
        toolbar.menu.performIdentifierAction(R.id.units_settings, 0)
        idle()
        assertEquals(UnitsPreferenceActivity::class.java.name, shadowOf(stats).nextStartedActivity?.component?.className)
    }
}
