/*
 * Builds the app's notification channels. Five id constants each go with a factory that pairs the
 * id with an importance. createAll removes the channels under older ids and then registers the
 * current five with their names, giving three of them a sound. It reads the context and the sound
 * URIs from the TripNotifications it is given.
 */
package app.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import androidx.annotation.RequiresApi
import app.tracking.TripNotifications

/**
 * The app's notification channels, created at start-up (the channel step of app.startup.StartupTask
 * case 8, which stays out of the build). The ids are the ones the built posters spell.
 */
object NotificationChannels {
    /**
     * These ids name the channels to Android. Once a channel exists, its importance and sound stay
     * as they were first created, so changing them here takes effect only under a new id.
     */
    const val STARTED = "pl.taltaza.motolog.TRIP_TRACKING_STARTED_NOTIFICATION_CHANNEL_ID"
    const val SILENT = "pl.taltaza.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
    const val WARNING = "pl.taltaza.motolog.WARNING_NOTIFICATION_CHANNEL_ID"
    const val PAUSED = "pl.taltaza.motolog.TRIP_TRACKING_PAUSED_NOTIFICATION_CHANNEL_ID"
    const val DOWNLOAD_REPORT = "pl.taltaza.motolog.DOWNLOAD_REPORT_NOTIFICATION_CHANNEL_ID"

    /**
     * NotificationChannel exists only from API 26, which is why each factory carries this
     * annotation and createAll checks the SDK level.
     */
    @RequiresApi(26) fun createPrimaryChannel(name: String) = NotificationChannel(STARTED, name, NotificationManager.IMPORTANCE_HIGH)
    @RequiresApi(26) fun createSilentChannel(name: String) = NotificationChannel(SILENT, name, NotificationManager.IMPORTANCE_LOW)
    @RequiresApi(26) fun createSecondaryChannel(name: String) = NotificationChannel(WARNING, name, NotificationManager.IMPORTANCE_HIGH)
    @RequiresApi(26) fun createAlertChannel(name: String) = NotificationChannel(PAUSED, name, NotificationManager.IMPORTANCE_HIGH)
    @RequiresApi(26) fun createQuietChannel(name: String) = NotificationChannel(DOWNLOAD_REPORT, name, NotificationManager.IMPORTANCE_LOW)

    /** The channel step of StartupTask case 8: old ids deleted, the current channels created. */
    fun createAll(collector: TripNotifications) {
                collector.deleteChannel("com.example.motolog.LOCATION_SERVICE_NOTIFICATION_CHANNEL_ID")
                collector.deleteChannel("com.example.motolog.LOUD_NOTIFICATION_CHANNEL_ID")
                collector.deleteChannel("com.example.motolog.POWER_MONITORING_SERVICE_NOTIFICATION_CHANNEL_ID")
                val settings = collector
                val context = settings.context
                // If no NotificationManager is returned, or the device is below API 26, the
                // deletions above still run but no channel is created.
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                if (notificationManager != null && Build.VERSION.SDK_INT >= 26) {
                    // One set of audio attributes is shared by the three channels that get a
                    // sound. The silent and quiet channels get no sound and low importance.
                    val events = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                    val primary = createPrimaryChannel(context.getString(2131952301))
                    primary.setSound(settings.thisIsItSound, events)
                    notificationManager.createNotificationChannel(primary)
                    notificationManager.createNotificationChannel(createSilentChannel(context.getString(2131952299)))
                    val secondary = createSecondaryChannel(context.getString(2131952300))
                    secondary.setSound(settings.warningSound, events)
                    notificationManager.createNotificationChannel(secondary)
                    val alert = createAlertChannel(context.getString(2131952298))
                    alert.setSound(settings.finishedTaskSound, events)
                    notificationManager.createNotificationChannel(alert)
                    notificationManager.createNotificationChannel(createQuietChannel(context.getString(2131952197)))
                }
    }
}
