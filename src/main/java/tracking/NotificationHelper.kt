package tracking

import android.content.Context
import androidx.core.app.NotificationCompat
import pl.taltaza.motolog.app.R
import trip.TrackingSnapshot

/**
 * Builds the foreground tracking service's ongoing notification.
 */
class NotificationHelper(private val context: Context) {

    /** An ongoing notification of the priority on the channel, saying the snapshot's tracking status. */
    fun notificationBuilder(priority: Int, snapshot: TrackingSnapshot?, channelId: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.my_motologi_trip_title))
            .setContentText(snapshot?.tracking?.trackingStatus?.name.orEmpty())
            .setSmallIcon(R.drawable.ic_road)
            .setPriority(priority)
            .setOngoing(true)
}
