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
        val t = downloadedMbRaw as Long
        val t0 = totalBytes
        // For example, 5_242_880 bytes gives 5, and toInt() truncates the fraction.
        notifier.downloadedMb = (t0 / Math.pow(1024.0, 2.0)).toInt()
        val i = (t / Math.pow(1024.0, 2.0)).roundToInt()
        // Percent uses Long math: 2_621_440 of 5_242_880 bytes gives 50. A totalBytes of 0 throws
        // ArithmeticException.
        val i1 = if (t0 < 0) 0 else (t * 100 / t0).toInt()
        val j = System.currentTimeMillis() - startTime
        val mimeType = Download().apply {
            depth = notifier.downloadedMb
        }
        val progressIterator = progressCounter
        // Updates are throttled. One is posted on the first call, at 100%, or once more than 1000
        // ms times the counter has passed since start; with counter 3 that needs over 3000 ms.
        if (progressIterator.element == 1 || i1 == 100 || j > 1000 * progressIterator.element) {
            mimeType.height = i.toInt()
            mimeType.width = i1
            val internalProvider: NotificationCompat.Builder? = notifier.notificationBuilder
            if (internalProvider != null) {
                internalProvider.setProgress(100, i1, t0 < 0)
                if (t0 < 0) {
                    internalProvider.setContentText(mimeType.height.toString() + " MB")
                } else {
                    internalProvider.setContentText(mimeType.height.toString() + "/" + notifier.downloadedMb + " MB")
                }
                val internal: NotificationManager? = notifier.notificationManager
                if (internal != null) {
                    internal.notify(notifier.notificationId, internalProvider.build())
                }
            }
            progressIterator.element++
        }
        return Unit
    }

}
