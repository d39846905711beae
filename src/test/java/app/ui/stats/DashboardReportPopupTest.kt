/*
 * Robolectric tests of the dashboard's trips and regions cards. openDashboard saves and selects a
 * vehicle, opens the main screen and switches to the dashboard tab. card then scrolls the
 * dashboard list until a bound controller hosts the wanted card type. pick clicks a card's export
 * button and taps the popup row at an ExportFormat ordinal. The report test runs a local HTTP
 * server on port 8080 that echoes the posted body, then checks the written files, the edit form
 * and the fiscal screen. The other tests watch the filter icons follow the stored report filters,
 * until the screen is destroyed.
 */
package app.ui.stats

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di.factory.TripReportRepository
import app.fuel.PreferenceStore
import app.stats.VehiclePresenter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sun.net.httpserver.HttpServer
import component.Graph
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.report.TripReportDownloadWork
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardFragment
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.RegionReportTripFilterActivity
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.TripsReportTripFilterActivity
import pl.taltaza.motolog.app.ui.report.FiscalEditActivity
import pl.taltaza.motolog.app.ui.report.FiscalEditFragment
import pl.taltaza.motolog.app.ui.report.TripReportEditActivity
import pl.taltaza.motolog.app.ui.report.TripReportFragment
import pl.taltaza.motolog.common.model.report.RatePreset
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The dashboard's trips and regions group cards: the report popup (report files, the report form, the fiscal screen) and the report filter buttons. */
@RunWith(RobolectricTestRunner::class)
class DashboardReportPopupTest {
    /**
     * Signed-in app start; each test gets the account component from its app and pulls
     * repositories and the preference store from that.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Drains the main looper before each try and returns the first non-null value. After 30
     * seconds it makes one last call, and !! fails the test if that is still null.
     */
    private fun <T : Any> waitFor(get: () -> T?): T {
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until) {
            idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        return get()!!
    }

    /**
     * Controller of the last opened main screen, kept so a test can take it through pause, stop
     * and destroy.
     */
    private var screen: ActivityController<MotoMainActivity>? = null

    private fun openDashboard(): MotoMainActivity {
        val graph = start.app.currentAccountComponent() as Graph
        // The vehicle's name comes back as the suggested file title, e.g. "Report car.pdf" in the
        // picker check.
        val vehicle = Vehicle().apply { name = "Report car"; currencyIsoSymbol = "EUR" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // The controller is stored in screen before setup() takes the activity through create,
        // start and resume.
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).also { screen = it }.setup().get()
        idle()
        // Selecting the dashboard item starts the fragment swap; card then waits for the dashboard
        // fragment to be resumed.
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_dashboard
        return main
    }

    /** The card of the trips (TripStatGroupViewHolderWrapper) or regions group, scrolling the list to it. */
    private inline fun <reified T : StatsView> card(main: MotoMainActivity): T = waitFor {
        // Only a resumed DashboardFragment counts, and its list can be null before the binding
        // exists; a missing list gives zero positions, so the poll simply tries again.
        val list = main.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull { it.isResumed }?.binding?.recyclerView as RecyclerView?
        (0 until (list?.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            list!!.scrollToPosition(position)
            // Scrolling binds the holder at that position; idling lets layout run before the
            // children are read.
            idle()
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<DashboardController>().map { it.host }.filterIsInstance<T>().firstOrNull()
        }
    }

    /**
     * The clicked row is the entry's ordinal, so the popup's rows must be in ExportFormat's
     * declaration order.
     */
    private fun pick(main: MotoMainActivity, card: TripStatGroupViewHolderWrapper, entry: ExportFormat) {
        card.statGroupItemExportButton.performClick()
        idle()
        (shadowOf(main.application).latestPopupWindow.contentView as ListView).performItemClick(null, entry.ordinal, 0)
        idle()
    }

    @Test
    fun thePopupsReportEntriesWriteThePickedFilesAndItsEditAndFiscalScreensSaveWhatIsChangedThere() {
        // the report server, as the app is pointed at it (backend_api_url): it answers with a document made from the posted config
        val until = System.currentTimeMillis() + 60_000
        // Binding 8080 is retried every 200 ms while the port is taken; after the 60-second
        // deadline the BindException is thrown.
        var backend: HttpServer? = null
        while (backend == null) backend = try { HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0) } catch (e: java.net.BindException) {
            if (System.currentTimeMillis() > until) throw e
            Thread.sleep(200); null
        }
        backend.createContext("/") { exchange ->
            val posted = exchange.requestBody.readBytes()
            // The posted body is unzipped when it is gzip and used as-is otherwise. Either way,
            // the reply is that text after "report of ", which the file check in the loop below
            // looks for.
            val document = "report of ${runCatching { GZIPInputStream(posted.inputStream()).use { String(it.readBytes()) } }.getOrElse { String(posted) }}".toByteArray()
            // The content length is the document's byte count and is sent before the body is
            // written.
            exchange.sendResponseHeaders(200, document.size.toLong())
            exchange.responseBody.use { it.write(document) }
        }
        backend.start()
        try {
            // WorkManager runs its work on one background thread, so the download work really runs
            // and its state can be polled.
            WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
            val main = openDashboard()
            val trips = card<TripStatGroupViewHolderWrapper>(main)

            // PDF and XLS: the file picker opens for each (request 29) and the report lands in the picked file
            for ((entry, type, mime) in listOf(Triple(ExportFormat.PDF, "pdf", "application/pdf"), Triple(ExportFormat.XLS, "xls", "application/vnd.ms-excel"))) {
                pick(main, trips, entry)
                // nextStartedActivityForResult takes the recorded start off the list, so each pass
                // of the loop sees only the picker it opened.
                val picker = waitFor { shadowOf(main).nextStartedActivityForResult }
                assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
                assertEquals(29, picker.requestCode)
                assertEquals("Report car.$type", picker.intent.getStringExtra(Intent.EXTRA_TITLE))
                assertEquals(mime, picker.intent.type) // each report type gets its own file type
                val file = File.createTempFile("trips", ".$type")
                // Answers the picker with a temporary file's URI; the download work polled next
                // writes the report into it.
                shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
                val works = { WorkManager.getInstance(start.app).getWorkInfosByTag(TripReportDownloadWork::class.java.name).get() }
                // Waits until the tagged work list is non-empty and every item is finished, then
                // requires the last listed one to have succeeded; work from the earlier pass stays
                // in the list.
                assertEquals(WorkInfo.State.SUCCEEDED, waitFor { works().takeIf { all -> all.isNotEmpty() && all.all { it.state.isFinished } } }.last().state)
                val report = file.readText()
                // The server echoed the posted config, so the report type must appear in it as a
                // JSON field; the file text doubles as the failure message.
                assertTrue(report, report.startsWith("report of") && report.contains("\"reportType\":\"$type\""))
            }

            // edit: the report form opens on the vehicle's definition; a title saved there is stored with it
            pick(main, trips, ExportFormat.EDIT)
            val edit = waitFor { shadowOf(main).nextStartedActivityForResult }
            assertEquals(TripReportEditActivity::class.java.name, edit.intent.component!!.className)
            // Robolectric only records the started intent, so the form is built here from that
            // same intent.
            val form = Robolectric.buildActivity(TripReportEditActivity::class.java, edit.intent).setup().get()
            idle()
            val fragment = form.supportFragmentManager.findFragmentByTag("TRIP_REPORT_EDIT_FRAGMENT_TAG") as TripReportFragment
            fragment.binding.recyclerView.getChildAt(0).findViewById<EditText>(R.id.editText)!!.setText("Business trips")
            // Calling the menu action directly stands in for tapping it in the toolbar.
            fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
            val def = (edit.intent.getSerializableExtra("EXTRA_MODEL") as TripReportDef)
            val repository = (start.app.currentAccountComponent() as Graph).get(TripReportRepository::class.java) as TripReportRepository
            // test() subscribes to the vehicle's stored report, and the waits below read its
            // latest emitted value; the vehicle carries only the definition's id.
            val stored = repository.createTripReport(Vehicle().apply { setId(def.vehicleId) }).test()
            // Saving is asynchronous, so the latest emission is polled until its title matches.
            assertEquals("Business trips", waitFor { stored.values().lastOrNull()?.title?.takeIf { it == "Business trips" } })

            // fiscal settings: the fiscal screen opens on the vehicle's definition; a rate added there (10,000 km above
            // the highest limit, none yet) is stored with it and the rates become custom
            pick(main, trips, ExportFormat.FISCAL_SETTINGS)
            val fiscal = waitFor { shadowOf(main).nextStartedActivityForResult }
            assertEquals(FiscalEditActivity::class.java.name, fiscal.intent.component!!.className)
            assertEquals(def.vehicleId, (fiscal.intent.getSerializableExtra("EXTRA_MODEL") as TripReportDef).vehicleId)
            val rates = Robolectric.buildActivity(FiscalEditActivity::class.java, fiscal.intent).setup().get()
            idle()
            val screen = rates.supportFragmentManager.findFragmentByTag("FISCAL_EDIT_FRAGMENT_TAG") as FiscalEditFragment
            screen.binding.toolbar.menu.performIdentifierAction(R.id.menu_add, 0)
            waitFor { screen.binding.recyclerView.adapter!!.itemCount.takeIf { it == 4 } } // the settings, fiscal year and rates heading rows, the rate
            screen.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
            val saved = waitFor { stored.values().lastOrNull()?.takeIf { it.rates.isNotEmpty() } }
            assertEquals(listOf(10_000_000L), saved.rates.map { it.d })
            assertEquals(RatePreset.CUSTOM, saved.ratePreset)
        } finally {
            // Stops the server at once inside finally, so the port is freed even when an assertion
            // fails.
            backend.stop(0)
        }
    }

    @Test
    fun theTripsAndRegionsCardsFilterButtonsOpenTheirReportFilterScreensAndShowWhetherTheFilterIsOn() {
        val main = openDashboard()
        val filter = card<TripStatGroupViewHolderWrapper>(main).statGroupItemFilter
        // createdFromResId stays 0 until the left drawable has been set from a resource, so the
        // waits skip 0.
        val icon = { shadowOf(filter.compoundDrawables[0]).createdFromResId }
        assertEquals(R.drawable.ic_filter_off, waitFor { icon().takeIf { it != 0 } })
        val rxPref = (start.app.currentAccountComponent() as Graph).get(PreferenceStore::class.java) as PreferenceStore
        // Reads the stored trips filter, switches it on and saves it back; the open card's icon
        // has to follow without the screen being reopened.
        rxPref.saveTripFilter("TRIP_REPORT_FILTER", rxPref.getTripFilterPref("TRIP_REPORT_FILTER").get().apply { enabled = true })
        assertEquals(R.drawable.ic_filter_on, waitFor { icon().takeIf { it == R.drawable.ic_filter_on } })
        filter.performClick()
        // nextStartedActivity is null until the click's start is recorded, so it is polled.
        assertEquals(TripsReportTripFilterActivity::class.java.name, waitFor { shadowOf(main).nextStartedActivity }.component!!.className)
        card<RegionStatGroupViewHolderWrapper>(main).statGroupItemFilter.performClick()
        assertEquals(RegionReportTripFilterActivity::class.java.name, waitFor { shadowOf(main).nextStartedActivity }.component!!.className)
    }

    @Test
    fun theCardsOfAClosedDashboardNoLongerFollowTheReportFilters() {
        val main = openDashboard()
        // Both cards are looked up while the screen is open; the test keeps their filter views
        // after it closes.
        val filters = listOf(card<TripStatGroupViewHolderWrapper>(main).statGroupItemFilter, card<RegionStatGroupViewHolderWrapper>(main).statGroupItemFilter)
        val icons = { filters.map { shadowOf(it.compoundDrawables[0]).createdFromResId } }
        assertEquals(listOf(R.drawable.ic_filter_off, R.drawable.ic_filter_off), waitFor { icons().takeIf { it.none { icon -> icon == 0 } } })
        // Takes the kept controller through the rest of the lifecycle to destroyed.
        screen!!.pause().stop().destroy()
        idle()
        // the closed screen's cards are let go: a filter turned on later reaches them no more
        val rxPref = (start.app.currentAccountComponent() as Graph).get(PreferenceStore::class.java) as PreferenceStore
        rxPref.saveTripFilter("TRIP_REPORT_FILTER", rxPref.getTripFilterPref("TRIP_REPORT_FILTER").get().apply { enabled = true })
        rxPref.saveTripFilter("REGION_REPORT_FILTER", rxPref.getTripFilterPref("REGION_REPORT_FILTER").get().apply { enabled = true })
        idle()
        // Checked once, without waiting: both icons must still be the off icons shown before the
        // filters were turned on.
        assertEquals(listOf(R.drawable.ic_filter_off, R.drawable.ic_filter_off), icons())
    }
}
