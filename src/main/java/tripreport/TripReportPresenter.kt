package tripreport

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.report.TripReportDownloadWork
import pl.taltaza.motolog.common.model.report.TripReportConfig

/**
 * Produces a trip report file. Asking for a report emits on [filterField] the file the user is to
 * create (the screen opens the document picker, request 29); the picked document comes back through
 * [showWarning], which hands the report to [TripReportDownloadWork] and tells the user on [report].
 */
class TripReportPresenter @Inject constructor(
    private val context: Context,
    private val gson: Gson,
) {
    /** Files to create, one per report asked for. */
    val filterField: PublishSubject<DownloadFileRequest> = PublishSubject.create()

    /** Messages for the user. */
    val report: PublishSubject<String> = PublishSubject.create()

    /** The report waiting for its target document. */
    var pendingConfig: TripReportConfig? = null

    fun requestReport(config: TripReportConfig, fileName: String) {
        pendingConfig = config
        val mimeType = when (config.reportType) { "pdf" -> "application/pdf"; "xls" -> "application/vnd.ms-excel"; else -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" }
        filterField.onNext(DownloadFileRequest("$fileName.${config.reportType}", mimeType))
    }

    /** The user picked [uri] as the report's file: the report is written there in the background. */
    fun showWarning(uri: String) {
        val config = pendingConfig ?: return
        pendingConfig = null
        val request = OneTimeWorkRequest.Builder(TripReportDownloadWork::class.java)
            .setInputData(
                Data.Builder()
                    .putString("TRIP_REPORT_CONFIG_JSON_KEY", gson.toJson(config))
                    .putString("TARGET_URI_KEY", uri)
                    .build()
            )
            .build()
        WorkManager.getInstance(context).enqueue(request)
        report.onNext(context.getString(R.string.downloaded_notifications_downloading_report))
    }
}
