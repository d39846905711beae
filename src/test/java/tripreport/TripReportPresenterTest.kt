/*
 * Drives TripReportPresenter against a test WorkManager. Two documents are picked after one report
 * request, yet exactly one work tagged with the download work's class name is expected.
 */
package tripreport

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.report.TripReportDownloadWork
import pl.taltaza.motolog.common.model.report.TripReportConfig

/** A report asked for names the file to create; the picked document hands the report to its work. */
@RunWith(RobolectricTestRunner::class)
class TripReportPresenterTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun pickedDocumentStartsTheReportWorkOnce() {
        // WorkManager must be initialised before the presenter enqueues anything, because
        // getInstance fails on an uninitialised WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val presenter = TripReportPresenter(context, Gson())
        // Both observers subscribe before requestReport, so they capture the emissions that follow
        // it.
        val files = presenter.filterField.test()
        val messages = presenter.report.test()

        presenter.requestReport(TripReportConfig(vehicleId = "v1", reportType = "pdf"), "trips")
        presenter.showWarning("content://documents/trips.pdf")
        presenter.showWarning("content://documents/again.pdf")

        // The title "trips" and the report type "pdf" give trips.pdf, with the PDF MIME type.
        files.assertValue(DownloadFileRequest("trips.pdf", "application/pdf"))
        messages.assertValue("Downloading report")
        val works = WorkManager.getInstance(context).getWorkInfosByTag(TripReportDownloadWork::class.java.name).get()
        assertEquals(1, works.size)
    }
}
