/*
 * Throttles and posts download progress: ReportDownloader.saveBody calls it once per chunk with
 * the running byte total. It reads the notifier's builder, manager and id, writes the total size
 * in MB back to notifier.downloadedMb, and counts posted updates in the shared progressCounter,
 * which starts at 1.
 */
package app.report.download

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import kotlin.jvm.internal.Ref.IntRef
import kotlin.math.roundToInt
import pl.taltaza.motolog.app.report.Download

/**
 * Updates the download notification with the progress of the report download.
 */
class DownloadProgressCallback(
    val notifier: ReportDownloader,
    val totalBytes: Long,
    val startTime: Long,
    val progressCounter: IntRef
) : (Any?, Any?) -> Any? {
    override fun invoke(downloadedMbRaw: Any?, chunkSizeRaw: Any?): Any? {
        val downloadedBytes = downloadedMbRaw as Long
        notifier.downloadedMb = (totalBytes / Math.pow(1024.0, 2.0)).toInt()
        val downloadedMb = (downloadedBytes / Math.pow(1024.0, 2.0)).roundToInt()
        // A negative total (length unknown) gives 0 and an indeterminate bar. For example,
        // 5,242,880 of 20,971,520 bytes gives 25 and the text "5/20 MB".
        val percent = if (totalBytes < 0) 0 else (downloadedBytes * 100 / totalBytes).toInt()
        val elapsedMs = System.currentTimeMillis() - startTime
        val download = Download().apply {
            depth = notifier.downloadedMb
        }
        // Posts on the first call and on the 100% call; otherwise it posts only once the elapsed
        // time passes counter seconds, so with counter 3 every chunk before 3000 ms is skipped.
        if (progressCounter.element == 1 || percent == 100 || elapsedMs > 1000 * progressCounter.element) {
            download.height = downloadedMb
            download.width = percent
            val builder: NotificationCompat.Builder? = notifier.notificationBuilder
            if (builder != null) {
                builder.setProgress(100, percent, totalBytes < 0)
                if (totalBytes < 0) {
                    builder.setContentText(download.height.toString() + " MB")
                } else {
                    builder.setContentText(download.height.toString() + "/" + notifier.downloadedMb + " MB")
                }
                val manager: NotificationManager? = notifier.notificationManager
                if (manager != null) {
                    manager.notify(notifier.notificationId, builder.build())
                }
            }
            progressCounter.element++
        }
        return Unit
    }

}
