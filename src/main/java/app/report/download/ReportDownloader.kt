package app.report.download

import app.report.endpoint.ReportEndpoint
import app.fuel.ActivityNavigator
import app.analytics2.FirebaseAnalyticsTracker
import app.di4.ShareAppSource
import app.stats.CallbackDispatcher
import app.hash.Fnv1Hash
import app.actions.ActionFunction
import app.callbacks.CallbackFunction
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.app.NotificationCompat
import javax.inject.Inject
import pl.taltaza.motolog.R
import pl.taltaza.motolog.common.model.report.TripReportConfig

class ReportDownloader @Inject constructor(
    val reportEndpoint: ReportEndpoint,
    val navigationHelper: ActivityNavigator,
    val analytics: FirebaseAnalyticsTracker,
    val context: Context,
    val openFeedbackCall: ShareAppSource,
    val crashlytics: L2.f
) {
    /**
     * These are set by startDownload and read by DownloadProgressCallback. A second startDownload
     * overwrites them for any earlier download still running.
     */
    var notificationManager: NotificationManager? = null
    var notificationId = 0
    var notificationBuilder: NotificationCompat.Builder? = null
    var downloadedMb = 0

    fun startDownload(config: TripReportConfig?, targetUri: String): g5.c_2 {
        // The same URI always gives the same id, so progress and completion updates replace a
        // single notification.
        notificationId = Fnv1Hash.fnv1a32(targetUri)
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationBuilder = NotificationCompat.Builder(context, "com.example.motolog.DOWNLOAD_REPORT_NOTIFICATION_CHANNEL_ID")
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(context.getString(R.string.downloaded_notifications_downloading_report))
            .setProgress(100, 0, true)
            .setAutoCancel(true)
        val notification = notificationBuilder?.build()
        if (notification != null) {
            notificationManager?.notify(notificationId, notification)
        }
        // Selector 23 reaches the ActionFunction branch of CallbackDispatcher.apply, and selector
        // 24 reaches CallbackFunction through accept.
        return g5.c_2(
            f5.y_2(reportEndpoint.download(config)).c(CallbackDispatcher(ActionFunction(8, this, targetUri), 23)),
            CallbackDispatcher(CallbackFunction(this, 8), 24),
            0
        )
    }

    fun onDownloadComplete(uri: Uri) {
        val mimeType = context.contentResolver.getType(uri) ?: "*/*"
        // A missing cursor, an empty cursor or a null name all fall through to "Unknown file",
        // which is logged as non-fatal together with the URI.
        val fileName = context.contentResolver.query(uri, null, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            } else {
                null
            }
        } ?: run {
            val fileName = "Unknown file"
            crashlytics.c("non_fatal_msg", "Failed to retrieve file name from Uri after download")
            crashlytics.c("targetUri", uri.toString())
            crashlytics.b(RuntimeException("Failed to retrieve file name from Uri after download"))
            fileName
        }
        notificationBuilder?.apply {
            // A max of 0 removes the progress bar.
            setProgress(0, 0, false)
            setContentTitle(context.getString(R.string.downloaded_notifications_report_downloaded))
            setContentText(fileName)
            val internal: PendingIntent? = PendingIntent.getActivity(context, 0, navigationHelper.viewDownloadedFile(uri, mimeType), PendingIntent.FLAG_IMMUTABLE)
            setContentIntent(internal)
            // Request codes 0 and 33 keep the open and share PendingIntents distinct.
            // FLAG_UPDATE_CURRENT refreshes a matching share intent with the new URI.
            val internalProvider: PendingIntent? = PendingIntent.getActivity(context, 33, navigationHelper.createShareIntent(uri, mimeType), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            addAction(R.drawable.ic_share_24dp, context.getString(R.string.downloaded_notifications_action_share), internalProvider)
            notificationManager?.notify(notificationId, build())
        }
    }
}
