/*
 * Adds one resume or pause button to a notification builder, choosing the broadcast receiver and
 * intent action from kind. Kinds 0 and 1 target the power monitoring receiver with request code
 * 137, while kind 2 and every other value target the movement receiver with request code 136. Each
 * button broadcasts an explicit intent that names its receiver class, and FLAG_IMMUTABLE stops the
 * holder of the PendingIntent from changing it.
 */
package app.tracking

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.movement.OnVehicleMovementDetectedServiceBroadcastReceiver
import pl.taltaza.motolog.app.power.PowerMonitoringServiceBroadcastReceiver

/**
 * Used as a builder callback, so a single instance always adds the same button.
 */
class TrackingNotificationActions(
    private val service: TripNotifications,
    private val kind: Int
) : (NotificationCompat.Builder) -> Unit {
    /**
     * Changes the passed builder and returns nothing, and calling it twice on one builder adds the
     * button twice.
     */
    override fun invoke(builder: NotificationCompat.Builder) {
        when (kind) {
            0 -> {
                // Resume and pause share request code 137 but carry different intent actions, so
                // the system treats them as separate PendingIntents and does not reuse one for the
                // other.
                builder.addAction(
                    R.drawable.ic_h_play,
                    service.context.getString(R.string.no_auto_start_reminder_resume),
                    PendingIntent.getBroadcast(
                        service.context,
                        137,
                        Intent(service.context, PowerMonitoringServiceBroadcastReceiver::class.java)
                            .setAction("ACTION_RESUME"),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }

            1 -> {
                builder.addAction(
                    R.drawable.ic_h_pause,
                    service.context.getString(R.string.no_auto_start_reminder_pause),
                    PendingIntent.getBroadcast(
                        service.context,
                        137,
                        Intent(service.context, PowerMonitoringServiceBroadcastReceiver::class.java)
                            .setAction("ACTION_PAUSE"),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }

            // Uses the same resume label and icon as kind 0, but the broadcast reaches the
            // movement receiver.
            2 -> {
                builder.addAction(
                    R.drawable.ic_h_play,
                    service.context.getString(R.string.no_auto_start_reminder_resume),
                    PendingIntent.getBroadcast(
                        service.context,
                        136,
                        Intent(service.context, OnVehicleMovementDetectedServiceBroadcastReceiver::class.java)
                            .setAction("ACTION_RESUME"),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }

            else -> {
                // Any kind other than 0, 1 or 2, negative values included, ends up here as the
                // pause button for the movement receiver.
                builder.addAction(
                    R.drawable.ic_h_pause,
                    service.context.getString(R.string.no_auto_start_reminder_pause),
                    PendingIntent.getBroadcast(
                        service.context,
                        136,
                        Intent(service.context, OnVehicleMovementDetectedServiceBroadcastReceiver::class.java)
                            .setAction("ACTION_PAUSE"),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
        }
    }
}
