/*
 * Runs a local HTTP server as the report backend and gives WorkManager its own thread. It then
 * requests a trip report through the presenter from the launcher's UI component. The test checks
 * the create-document intent the presenter starts and answers it with a temp file's uri. It waits
 * for the one work tagged with TripReportDownloadWork's class name to finish. The file must then
 * hold the server's reply, which echoes the posted config, so the request body and the write into
 * the picked file are both covered. The server is stopped in finally, whatever the outcome.
 */
package pl.taltaza.motolog.app.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.Executors
import androidx.work.testing.WorkManagerTestInitHelper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.GZIPInputStream
import app.di2.UiComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.report.TripReportDownloadWork
import pl.taltaza.motolog.common.model.report.TripReportConfig
import pl.taltaza.motolog.common.model.report.TripReportColumn
import app.report.ReportColumn
import tripreport.TripReportPresenter

/** Producing a trip report from the main screen: the file picker opens (request 29) and the report's work writes what the backend builds into the picked file. */
@RunWith(RobolectricTestRunner::class)
class TripReportFileTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun aRequestedReportAsksForItsFileAndItsWorkWritesTheReportThere() {
        // the report server, as the app is pointed at it (backend_api_url): it answers with a document made from the posted config
        val until = System.currentTimeMillis() + 60_000
        var backend: HttpServer? = null
        while (backend == null) backend = try { HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0) } catch (e: java.net.BindException) {
            if (System.currentTimeMillis() > until) throw e
            Thread.sleep(200); null
        }
        backend.createContext("/") { exchange ->
            if (!exchange.requestURI.path.endsWith("/report/trip")) return@createContext exchange.run { sendResponseHeaders(404, -1); close() }
            val posted = exchange.requestBody.readBytes()
            // Reads the body as gzip if it decompresses, otherwise as plain text, so either form
            // of request is echoed.
            val config = runCatching { GZIPInputStream(posted.inputStream()).use { String(it.readBytes()) } }.getOrElse { String(posted) }
            // The reply starts with %PDF and contains the config text, for example the quoted
            // vehicle id v1.
            val document = "%PDF report of $config".toByteArray()
            // The content length is the exact byte count of the reply.
            exchange.sendResponseHeaders(200, document.size.toLong())
            exchange.responseBody.use { it.write(document) }
        }
        backend.start()
        try {
            // works run off the main thread, as on a device (the backend token is awaited)
            WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
            // Launched after the test WorkManager is installed, so work the presenter enqueues
            // goes to that instance.
            val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The presenter comes from the activity's own UI component.
            val presenter = (activity.component.value as UiComponent).get(TripReportPresenter::class.java) as TripReportPresenter

            // The name trips becomes the suggested title, with the pdf type's extension added.
            presenter.requestReport(TripReportConfig(vehicleId = "v1", reportType = "pdf", columns = listOf(TripReportColumn(ReportColumn.DISTANCE))), "trips")
            shadowOf(Looper.getMainLooper()).idle()
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
            assertEquals(29, picker.requestCode)
            assertEquals("trips.pdf", picker.intent.getStringExtra(Intent.EXTRA_TITLE))
            assertEquals("application/pdf", picker.intent.type)

            val file = File.createTempFile("trips", ".pdf")
            // Answers the picker with a file uri for the temp file.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            // Queried fresh on each call.
            val works = { WorkManager.getInstance(start.app).getWorkInfosByTag(TripReportDownloadWork::class.java.name).get() }
            val budget = System.currentTimeMillis() + 30_000
            // Polls until exactly one work has finished or 30 seconds pass; the assertion after it
            // reports the last state.
            while (works().singleOrNull()?.state?.isFinished != true && System.currentTimeMillis() < budget) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(WorkInfo.State.SUCCEEDED, works().single().state)
            val report = file.readText()
            // The config's vehicle id and column name must appear quoted, as they do in the config
            // text the server echoed.
            assertTrue(report, report.startsWith("%PDF report of") && report.contains("\"v1\"") && report.contains("\"DISTANCE\""))
        } finally {
            backend.stop(0)
        }
    }
}
