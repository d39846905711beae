/*
 * Runs StatsActivity under Robolectric, started with a vehicle and a page id. It checks that the
 * fills page lists stored fills, and that the reports page's XLS export asks for a file and
 * confirms with a toast. It also checks that home returns the vehicle and that switching pages
 * ends an action mode. Data is put in place through the signed-in account's repositories before
 * the activity is built. Row loading, the picker start and the toast complete asynchronously, so
 * waitFor polls with the looper drained until a condition holds or thirty seconds pass.
 */
package pl.taltaza.motolog.app.ui.stat

import android.content.Intent
import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import app.stats.VehiclePresenter
import app.ui.stats.DashboardController
import app.ui.stats.ExportFormat
import app.ui.stats.TripStatGroupViewHolderWrapper
import java.io.File
import java.util.concurrent.Executors
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardFragment
import app.dal.fill.FillRepository
import filllist.FillListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A vehicle's statistics (StatsActivity, opened with the vehicle and a page): the pages open and the fills page lists the vehicle's fills. */
@RunWith(RobolectricTestRunner::class)
class StatsActivityTest {

    /**
     * Starts the app with a signed-in account; its app gives the current account's component for
     * storing data.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns without failing on timeout; the assertion that follows each call reports the
     * failure.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun theFillsPageListsTheVehiclesFills() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val fills = account.get(FillRepository::class.java) as FillRepository
        // Stores two fills, f0 at 1000 and f1 at 1500, each one full tank of 30 at 2.0.
        // blockingAwait makes both stored before the screen opens.
        listOf(1000.0, 1500.0).forEachIndexed { i, km ->
            fills.save(Fill().apply { id = "f$i"; vehicleId = vehicle.id; mileage = km
                fuelEntries = mutableListOf(FuelEntry().apply { quantity = 30.0; price = 2.0; full = true }) }).blockingAwait()
        }
        // The page id chooses which tab the screen opens on, here the fills page.
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.FILLS.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        idle()
        // single() fails if no FillListFragment, or more than one, is attached.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<FillListFragment>().single()
        // Waits for at least two rows, then asserts exactly two, so an extra row fails instead of
        // being waited out.
        waitFor { page.adapter.itemCount >= 2 }
        assertEquals(2, page.adapter.itemCount)
    }

    @Test
    fun aReportAskedForOnTheReportsPageOpensThePickerForItsTypeAndHomeHandsTheVehicleBack() {
        // A test WorkManager with a single-thread executor is initialised before the screen is
        // built, so WorkManager calls made during the test find a test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        val vehicle = Vehicle().apply { name = "Stats car"; currencyIsoSymbol = "EUR" }
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (start.app.currentAccountComponent().get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // The vehicle was saved and selected first, and the screen opens on the reports page.
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.REPORTS.id)
        val stats = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        idle()

        // the reports page's trips card: its report popup's XLS entry
        var card: TripStatGroupViewHolderWrapper? = null
        // Searches for the trips card by scrolling to each adapter position and checking the
        // attached children, since only laid-out rows have view holders. The card is a
        // TripStatGroupViewHolderWrapper reached as the host of a DashboardController holder.
        // Until the list exists the range is empty, so polling goes on.
        waitFor {
            val list = stats.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull()?.binding?.recyclerView as RecyclerView?
            card = (0 until (list?.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                list!!.scrollToPosition(position)
                idle()
                (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<DashboardController>().map { it.host }.filterIsInstance<TripStatGroupViewHolderWrapper>().firstOrNull()
            }
            card != null
        }
        // The card's export button opens a popup listing export formats; the XLS entry is clicked
        // by its ordinal.
        card!!.statGroupItemExportButton.performClick()
        idle()
        (shadowOf(stats.application).latestPopupWindow.contentView as ListView).performItemClick(null, ExportFormat.XLS.ordinal, 0)
        var picker: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Waits for the document picker to be started for a result.
        waitFor { picker = shadowOf(stats).nextStartedActivityForResult; picker != null }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker!!.intent.action)
        assertEquals(29, picker!!.requestCode)
        // The suggested file name is the vehicle name followed by .xls.
        assertEquals("Stats car.xls", picker!!.intent.getStringExtra(Intent.EXTRA_TITLE))
        assertEquals("application/vnd.ms-excel", picker!!.intent.type)
        // the picked file: the user is told the report is on its way
        shadowOf(stats).receiveResult(picker!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File.createTempFile("trips", ".xls"))))
        // Hands the picker back a temporary file as the chosen document, then waits for the toast
        // saying the report is being prepared.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(stats.getString(R.string.downloaded_notifications_downloading_report), ShadowToast.getTextOfLatestToast())

        // home: the screen closes, handing its vehicle back
        stats.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // Home finishes the screen; the result is checked after finishing starts.
        waitFor { stats.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(stats).resultCode)
        // The result carries the vehicle's id as a string extra, not the vehicle object.
        assertEquals(vehicle.id, shadowOf(stats).resultIntent.getStringExtra("RESULT_EXTRA_VEHICLE"))
    }

    @Test
    fun anActionModeEndsWhenAnotherPageIsSelected() {
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.FILLS.id)
        val stats = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        idle()
        // onCreateActionMode returning true is what lets the mode start; the other callbacks do
        // nothing.
        stats.startSupportActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
            override fun onDestroyActionMode(mode: ActionMode) {}
        })
        assertNotNull(stats.actionMode)
        val pager = stats.binding.pager
        // Moves to the next page, wrapping to the first after the last, so the test holds whatever
        // page it starts on.
        pager.currentItem = (pager.currentItem + 1) % pager.adapter!!.itemCount
        idle()
        assertNull(stats.actionMode)
    }
}
