package pl.taltaza.motolog.app.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di2.UiComponent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.report.TripReportDownloadWork
import pl.taltaza.motolog.common.model.report.TripReportConfig
import tripreport.TripReportPresenter

/** Producing a trip report from the main screen: the file picker opens (request 29) and the picked file gets the report's work. */
@RunWith(RobolectricTestRunner::class)
class TripReportFileTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun aRequestedReportAsksForItsFileAndThePickedFileStartsTheReport() {
        // the work is only queued here: no report server is asked
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app)
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val presenter = (activity.component.value as UiComponent).get(TripReportPresenter::class.java) as TripReportPresenter

        presenter.requestReport(TripReportConfig(vehicleId = "v1", reportType = "pdf"), "trips")
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        assertEquals(29, picker.requestCode)
        assertEquals("trips.pdf", picker.intent.getStringExtra(Intent.EXTRA_TITLE))
        assertEquals("application/pdf", picker.intent.type)

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://documents/trips.pdf")))
        shadowOf(Looper.getMainLooper()).idle()
        val works = WorkManager.getInstance(start.app).getWorkInfosByTag(TripReportDownloadWork::class.java.name).get()
        assertEquals(1, works.size)
    }
}
