/*
 * Runs a local HTTP server in place of the backend and drives the trip report flow from the main
 * screen: the presenter's request, the file picker's result and the queued download work. It then
 * checks which request paths reached the server. The handler records paths on the server's own
 * threads while the test thread reads them. The test polls until the download work finishes, and
 * the server is stopped in finally so the port is freed even when an assertion fails.
 */
package app.report.endpoint

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di2.UiComponent
import app.report.ReportColumn
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.report.TripReportDownloadWork
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.report.TripReportColumn
import pl.taltaza.motolog.common.model.report.TripReportConfig
import tripreport.TripReportPresenter

/**
 * The trip report request goes to the API's address (backend_api_url, ending in /v1/), the Retrofit the app's
 * graph gives every endpoint but the database's and billing's, not to the database's address that a provider of
 * Retrofit listed last by reflection used to give it.
 */
@RunWith(RobolectricTestRunner::class)
class ReportAddressTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun theTripReportRequestReachesTheApisAddress() {
        // Written on the server's handler threads and read on the test thread, hence a
        // copy-on-write list.
        val paths = CopyOnWriteArrayList<String>()
        val until = System.currentTimeMillis() + 60_000
        var backend: HttpServer? = null
        // Binding fails while another test still holds the fixed local port. The loop retries
        // every 200 ms and rethrows the bind error once the 60 s deadline has passed.
        while (backend == null) backend = try { HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0) } catch (e: java.net.BindException) {
            if (System.currentTimeMillis() > until) throw e
            Thread.sleep(200); null
        }
        backend.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            // Drains the request body before answering.
            exchange.requestBody.readBytes()
            // The content length 4 matches the four bytes written on the next line.
            exchange.sendResponseHeaders(200, 4)
            exchange.responseBody.use { it.write("%PDF".toByteArray()) }
        }
        backend.start()
        try {
            // A single-thread executor lets the enqueued download work actually run rather than
            // stay queued.
            WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
            val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val presenter = (activity.component.value as UiComponent).get(TripReportPresenter::class.java) as TripReportPresenter
            presenter.requestReport(TripReportConfig(vehicleId = "v1", reportType = "pdf", columns = listOf(TripReportColumn(ReportColumn.DISTANCE))), "trips")
            // Flushes the main looper so the presenter's request reaches the activity, which then
            // starts the picker for a result.
            shadowOf(Looper.getMainLooper()).idle()
            val picker = shadowOf(activity).nextStartedActivityForResult
            // Answering the picker with a temp file's URI lets the flow go on and enqueue the
            // download work.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File.createTempFile("trips", ".pdf"))))

            val works = { WorkManager.getInstance(start.app).getWorkInfosByTag(TripReportDownloadWork::class.java.name).get() }
            val budget = System.currentTimeMillis() + 30_000
            // Polls until exactly one download work has finished or 30 s pass. singleOrNull yields
            // null for zero or several works, so the loop keeps waiting in both cases.
            while (works().singleOrNull()?.state?.isFinished != true && System.currentTimeMillis() < budget) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // Only paths ending in report/trip count, so other requests the signed-in app sends to
            // the same server do not matter. Exactly one such request must arrive, and it must
            // carry the v1 prefix.
            assertEquals(listOf("/v1/report/trip"), paths.filter { it.endsWith("report/trip") })
        } finally {
            backend.stop(0)
        }
    }
}
