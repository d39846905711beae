/*
 * Downloads a trip report into a content URI chosen by the caller and keeps one notification in
 * step with it. startDownload posts an indeterminate notification and returns a Single whose body
 * is copied by saveBody, which drives DownloadProgressCallback per chunk and then calls
 * onDownloadComplete to add view and share actions. An error goes to onDownloadFailed, which shows
 * a support action instead. The notification fields are set by startDownload and read by the other
 * steps, so it must run first, and a later call on the same instance replaces them.
 */
package app.report.download

import app.report.endpoint.ReportEndpoint
import app.fuel.ActivityNavigator
import app.analytics2.FirebaseAnalyticsTracker
import app.di4.ShareAppSource
import app.di4.ShareAppHandler
import app.di4.EmailClient
import app.hash.Fnv1Hash
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import java.io.BufferedInputStream
import java.io.FileOutputStream
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.R
import pl.taltaza.motolog.common.model.report.TripReportConfig

class ReportDownloader @Inject constructor(
    val reportEndpoint: ReportEndpoint,
    val navigationHelper: ActivityNavigator,
    val analytics: FirebaseAnalyticsTracker,
    val context: Context,
    val openFeedbackCall: ShareAppSource,
    val crashlytics: FirebaseCrashlytics
) {
    var notificationManager: NotificationManager? = null
    /**
     * FNV-1a hash of the target URI, so downloads to the same URI reuse and replace the same
     * notification.
     */
    var notificationId = 0
    var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Written by DownloadProgressCallback with the total size in whole MB, truncated, and shown as
     * the denominator of the progress text.
     */
    var downloadedMb = 0

    /**
     * The start notification is posted at call time, before the returned Single is subscribed;
     * doOnError lets the error still reach the subscriber.
     */
    fun startDownload(config: TripReportConfig?, targetUri: String): Single<Any> {
        notificationId = Fnv1Hash.fnv1a32(targetUri)
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A new builder per call keeps actions added by an earlier completion or failure off this
        // notification, and auto-cancel dismisses it when tapped.
        notificationBuilder = NotificationCompat.Builder(context, "pl.taltaza.motolog.DOWNLOAD_REPORT_NOTIFICATION_CHANNEL_ID")
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(context.getString(R.string.downloaded_notifications_downloading_report))
            .setProgress(100, 0, true)
            .setAutoCancel(true)
        val notification = notificationBuilder?.build()
        if (notification != null) {
            notificationManager?.notify(notificationId, notification)
        }
        // The body is written to the target document as it arrives; a failure is reported and
        // shown on the same notification.
        return reportEndpoint.download(config)
            .map { body -> saveBody(body, targetUri) }
            .doOnError { onDownloadFailed(it) }
    }

    private fun saveBody(responseBody: ResponseBody, targetUri: String): Any {
        // OkHttp gives -1 when the length is unknown, which the callback shows as an indeterminate
        // bar with only the downloaded MB.
        val contentLength = responseBody.contentLength()
        val inputStream = BufferedInputStream(responseBody.byteStream(), 8192)
        val uri = Uri.parse(targetUri)
        try {
            val descriptor = context.contentResolver.openFileDescriptor(uri, "w")
                ?: throw RuntimeException("Failed to open file descriptor")
            // use closes the stream and the descriptor on every exit, and finally the response
            // stream, also when the descriptor can't be opened or a read or write fails.
            descriptor.use {
                FileOutputStream(it.fileDescriptor).use { outputStream ->
                    val startTime = System.currentTimeMillis()
                    val progressState = Ref.IntRef()
                    // Starting at 1 makes the first chunk always post an update.
                    progressState.element = 1
                    val onProgress = DownloadProgressCallback(this, contentLength, startTime, progressState)
                    // Chunks are read until read returns -1; onProgress gets the running total and the
                    // chunk size.
                    val buffer = ByteArray(8192)
                    var read = inputStream.read(buffer)
                    var written = 0L
                    while (read >= 0) {
                        outputStream.write(buffer, 0, read)
                        written += read.toLong()
                        // The first argument is the running byte total, not MB; the second is
                        // passed but not used by the callback.
                        onProgress.invoke(written, read)
                        read = inputStream.read(buffer)
                    }
                    onDownloadComplete(uri)
                    outputStream.flush()
                    // Closing here and again in finally is harmless, since closing an already
                    // closed BufferedInputStream has no effect.
                    inputStream.close()
                    // Logged only after the whole body has been copied without an exception.
                    analytics.logEvent("TRIP_REPORT_PDF_DOWNLOADED", Bundle())
                }
            }
        } finally {
            inputStream.close()
        }
        // The Single only signals completion, and its value carries no data.
        return Any()
    }

    private fun onDownloadFailed(error: Throwable) {
        crashlytics.setCustomKey("non_fatal_msg", "TripReportDownloaderFailed")
        // Recorded before the builder check, so the failure is reported even when no notification
        // was set up.
        crashlytics.recordException(NonFatalException("TripReportDownloaderFailed", error))
        val builder = notificationBuilder ?: return
        // Zero max and progress clear the progress bar, so the failed notification shows only text
        // and the support action.
        builder.setProgress(0, 0, false)
        builder.setContentTitle(context.getString(R.string.downloaded_notifications_report_download_failed))
        builder.setContentText("Failed - please try again or contact support")
        // The cast requires the injected ShareAppSource to be a ShareAppHandler whose
        // sendEmailCall is an EmailClient; otherwise it throws inside the error handler.
        val handler = openFeedbackCall as ShareAppHandler
        val content = handler.buildShareContent()
        builder.addAction(
            R.drawable.ic_contact_support_24dp,
            "Contact support",
            PendingIntent.getActivity(
                context, 34, (handler.sendEmailCall as EmailClient).buildEmailIntent(content.first, content.second, content.third),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        notificationManager?.notify(notificationId, builder.build())
    }

    fun onDownloadComplete(uri: Uri) {
        // A provider that reports no type falls back to a wildcard, so the view and share intents
        // still carry a type.
        val mimeType = context.contentResolver.getType(uri) ?: "*/*"
        val fileName = context.contentResolver.query(uri, null, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            } else {
                null
            }
        } ?: run {
            val fileName = "Unknown file"
            crashlytics.setCustomKey("non_fatal_msg", "Failed to retrieve file name from Uri after download")
            crashlytics.setCustomKey("targetUri", uri.toString())
            crashlytics.recordException(RuntimeException("Failed to retrieve file name from Uri after download"))
            fileName
        }
        notificationBuilder?.apply {
            setProgress(0, 0, false)
            setContentTitle(context.getString(R.string.downloaded_notifications_report_downloaded))
            setContentText(fileName)
            // Tapping the notification body opens the saved file with read permission granted.
            val internal: PendingIntent? = PendingIntent.getActivity(context, 0, viewFileIntent(uri, mimeType), PendingIntent.FLAG_IMMUTABLE)
            setContentIntent(internal)
            val internalProvider: PendingIntent? = PendingIntent.getActivity(context, 33, navigationHelper.createShareIntent(uri, mimeType), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            addAction(R.drawable.ic_share_24dp, context.getString(R.string.downloaded_notifications_action_share), internalProvider)
            notificationManager?.notify(notificationId, build())
        }
    }

    // ActivityNavigator has no viewDownloadedFile: the intent that opens the saved file is built
    // here.
    private fun viewFileIntent(uri: Uri, mimeType: String): Intent =
        Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
}
