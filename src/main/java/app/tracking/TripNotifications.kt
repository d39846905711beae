/*
 * Builds the notifications for trip tracking. These are the ongoing trip notification, the GPS
 * warning, a general recording builder and a battery-optimization notice. It can also delete a
 * notification channel. Taps on activity notifications go through a task stack with
 * MotoMainActivity as parent, so Back returns into the app. Action buttons either broadcast to
 * LocationServiceBroadcastReceiver or open MotoMainActivity with a specific action string. Callers
 * pass builder extension lambdas to buildTripNotification, and createTripTrackingNotification does
 * this with the pause and resume actions, so the code that adds buttons stays separate from the
 * base layout. Sound URIs are resolved once, when the instance is created.
 */
package app.tracking

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.fuel.UnitFormatter
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.gps.LocationServiceBroadcastReceiver
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class TripNotifications @Inject constructor(
    val context: Context,
    utils: UnitFormatter
) {

    /**
     * Resolved from raw resources through UnitFormatter when the instance is built; warningSound
     * is played by buildWarningNotification.
     */
    val warningSound: Uri =
        utils.getResourceUri(R.raw.motolog_definite)
    val finishedTaskSound: Uri =
        utils.getResourceUri(R.raw.motolog_finished_task)
    val thisIsItSound: Uri =
        utils.getResourceUri(R.raw.motolog_this_is_it)

    /**
     * The finish button opens no screen: it sends the "ACTION_FINISH" broadcast to
     * LocationServiceBroadcastReceiver.
     */
    fun NotificationCompat.Builder.addFinishAction(title: String) {
        addAction(R.drawable.ic_stop_white_24dp, title, createBroadcastIntent("ACTION_FINISH"))
    }

    /**
     * The mode button opens MotoMainActivity with a dedicated action, above its parent stack.
     */
    fun NotificationCompat.Builder.addChangeTripModeAction() {
        val title = context.getString(R.string.notification_titles_change_mode)

        val intent = Intent(context, MotoMainActivity::class.java).apply {
            action = "ACTION_DRIVE_CHANGE_TRIP_MODE"
        }

        val pendingIntent = createActivityPendingIntent(intent)

        addAction(R.drawable.ic_drive_settings_white_24dp, title, pendingIntent)
    }

    /**
     * Sets up the shared look first, then runs exactly one of the two lambdas on the builder,
     * chosen by mustRequestGps. A lambda can therefore add actions or override any field set here.
     * The result is built and returned.
     */
    fun buildTripNotification(
        vehicle: Vehicle?,
        modeName: String,
        mustRequestGps: Boolean,
        configureForced: NotificationCompat.Builder.() -> Unit,
        configureDefault: NotificationCompat.Builder.() -> Unit
    ): Notification {

        // With a vehicle, this text and the vehicle name go to UnitFormatter.join with " - ";
        // without one, the text is used alone.
        val notificationContentText = if (mustRequestGps) {
            context.getString(R.string.service_notification_must_request_gps_content_text)
        } else {
            context.getString(R.string.background_trip_service_default_notification_text)
        }

        // The title is the default title, " - " and the mode name, so "Commute" ends the title
        // with " - Commute". Null vibration and sound plus low priority keep repeated updates
        // quiet.
        val builder = NotificationCompat.Builder(context, "pl.taltaza.motolog.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID")
            .setContentTitle(context.getString(R.string.background_trip_service_default_title) + " - " + modeName)
            .setSmallIcon(R.drawable.ic_my_location_white_24dp)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .setVibrate(null)
            .setSound(null)
            .setContentText(vehicle?.let { UnitFormatter.join(" - ", listOf(notificationContentText, it.name)) } ?: notificationContentText)

        // Only with a vehicle does a tap do anything. It stacks MotoMainActivity
        // (ACTION_DRIVE_OPEN) and then TripSettingsActivity carrying the vehicle, so Back from the
        // settings lands on the main screen.
        if (vehicle != null) {
            val taskStackBuilder = TaskStackBuilder.create(context)
            taskStackBuilder.addParentStack(MotoMainActivity::class.java)

            val openIntent = Intent(context, MotoMainActivity::class.java).apply {
                action = "ACTION_DRIVE_OPEN"
            }

            taskStackBuilder.addNextIntent(openIntent)

            val openVehicleSettingsIntent = Intent(context, TripSettingsActivity::class.java)
            openVehicleSettingsIntent.putExtra("EXTRA_VEHICLE", vehicle)

            taskStackBuilder.addNextIntent(openVehicleSettingsIntent)

            // Request code 135 keeps this PendingIntent apart from the 134 ones.
            // FLAG_UPDATE_CURRENT replaces the extras of a matching earlier one, so the current
            // vehicle is the one delivered.
            builder.setContentIntent(taskStackBuilder.getPendingIntent(135, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }

        // Runs after the base fields are set, so whatever the lambda sets wins.
        if (mustRequestGps) {
            builder.configureForced()
        } else {
            builder.configureDefault()
        }

        return builder.build()
    }

    /** The movement service's notification: its Resume and Pause actions are the movement ones. */
    fun createTripTrackingNotification(
        vehicle: Vehicle?, modeName: String, mustRequestGps: Boolean,
        pauseAction: () -> (NotificationCompat.Builder) -> Unit, resumeAction: () -> (NotificationCompat.Builder) -> Unit
    ): Notification = buildTripNotification(vehicle, modeName, mustRequestGps, resumeAction(), pauseAction())

    /**
     * Each call wraps this instance in a new TrackingNotificationActions, variant 3 here and 2
     * below. createTripTrackingNotification passes resumeAction's result as the GPS-request
     * configuration and pauseAction's as the default one.
     */
    fun pauseAction(): (NotificationCompat.Builder) -> Unit = TrackingNotificationActions(this, 3)
    fun resumeAction(): (NotificationCompat.Builder) -> Unit = TrackingNotificationActions(this, 2)

    /**
     * Unlike the trip notification, this one is high priority, not ongoing, cancelled on tap and
     * plays warningSound. The tap opens MotoMainActivity with ACTION_DRIVE_REQUEST_GPS.
     */
    fun buildWarningNotification(): Notification =
        NotificationCompat.Builder(context, "pl.taltaza.motolog.WARNING_NOTIFICATION_CHANNEL_ID")
            .setContentTitle(context.getString(R.string.service_notification_must_request_gps_title))
            .setContentText(context.getString(R.string.service_notification_must_request_gps_extended_content_text))
            .setSmallIcon(R.drawable.ic_my_location_white_24dp)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .apply {
                val intent = Intent(context, MotoMainActivity::class.java).apply {
                    action = "ACTION_DRIVE_REQUEST_GPS"
                }

                setContentIntent(createActivityPendingIntent(intent))
            }
            .setOngoing(false)
            .setAutoCancel(true)
            .setSound(warningSound)
            .build()

    /**
     * Returns the builder unbuilt, so the caller can add text and actions before build. A null or
     * empty vehicleName gives the bare recording title; otherwise the name is joined after " - ".
     */
    fun buildOngoingBuilder(
        priority: Int,
        vehicleName: String?,
        channelId: String
    ): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId)
            .setContentTitle(
                if (vehicleName.isNullOrEmpty()) {
                    context.getString(R.string.service_notification_recording_title)
                } else {
                    UnitFormatter.join(" - ", listOf(context.getString(R.string.service_notification_recording_title), vehicleName))
                }
            )
            .setSmallIcon(R.drawable.ic_my_location_white_24dp)
            .apply {
                val intent = Intent(context, MotoMainActivity::class.java).apply {
                    action = "ACTION_DRIVE_OPEN"
                }

                setContentIntent(createActivityPendingIntent(intent))
            }
            .setPriority(priority)
            .setOngoing(true)
            .setVibrate(null)
            .setSound(null)

    /**
     * Every broadcast uses request code 0. PendingIntents are matched by action, so ACTION_FINISH
     * and other actions stay distinct.
     */
    fun createBroadcastIntent(intentAction: String): PendingIntent {
        val intent = Intent(context, LocationServiceBroadcastReceiver::class.java)
        intent.action = intentAction

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Every activity PendingIntent made here shares request code 134. Intents that differ in
     * action, such as ACTION_DRIVE_OPEN and ACTION_DRIVE_CHANGE_TRIP_MODE, are still separate,
     * since extras play no part in matching. The !! asserts that the task stack yields a
     * PendingIntent.
     */
    fun createActivityPendingIntent(intent: Intent): PendingIntent {
        val taskStackBuilder = TaskStackBuilder.create(context)
        taskStackBuilder.addParentStack(MotoMainActivity::class.java)
        taskStackBuilder.addNextIntent(intent)

        return taskStackBuilder.getPendingIntent(134, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
    }

    /**
     * Shown when the system refused to start the tracking service in the foreground (the app was
     * in the background); the tap opens the battery optimization settings, where the app can be
     * exempted.
     */
    fun showBatteryOptimizationNotification() {
        // A system settings intent, so it is not wrapped in the app task stack.
        val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        // The fixed ID makes a repeated call replace the earlier notice rather than add one. If
        // the notification service is not a NotificationManager, nothing is posted.
        val notification = NotificationCompat.Builder(context, "pl.taltaza.motolog.WARNING_NOTIFICATION_CHANNEL_ID")
            .setContentTitle(context.getString(R.string.battery_optimization_notification_title))
            .setContentText(context.getString(R.string.battery_optimization_notification_text))
            .setSmallIcon(R.drawable.ic_my_location_white_24dp)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.notify(BATTERY_OPTIMIZATION_NOTIFICATION_ID, notification)
    }

    /**
     * Channels exist only from API 26, so on older systems this does nothing.
     */
    fun deleteChannel(id: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?.deleteNotificationChannel(id)
        }
    }

    companion object {
        /**
         * The ID used for the battery optimization notice, so it has one slot only.
         */
        const val BATTERY_OPTIMIZATION_NOTIFICATION_ID = 123459

        // Bundled notification sounds keyed by raw resource
        val sounds = mapOf(
            R.raw.motolog_announcement to "Motolog - Announcement.ogg",
            R.raw.motolog_appointed to "Motolog - Appointed.ogg",
            R.raw.motolog_case_closed to "Motolog - Case closed.ogg",
            R.raw.motolog_definite to "Motolog - Definite.ogg",
            R.raw.motolog_finished_task to "Motolog - Finished task.ogg",
            R.raw.motolog_gesture to "Motolog - Gesture.ogg",
            R.raw.motolog_going_up to "Motolog - Going up.ogg",
            R.raw.motolog_graceful to "Motolog - Graceful.ogg",
            R.raw.motolog_hit to "Motolog - Hit.ogg",
            R.raw.motolog_hurry_hurry to "Motolog - Hurry hurry.ogg",
            R.raw.motolog_maidenly to "Motolog - Maidenly.ogg",
            R.raw.motolog_office to "Motolog - Office.ogg",
            R.raw.motolog_oh_finally to "Motolog - Oh finally.ogg",
            R.raw.motolog_quiet_knock to "Motolog - Quiet knock.ogg",
            R.raw.motolog_short_notice to "Motolog - Short notice.ogg",
            R.raw.motolog_strum to "Motolog - Strum.ogg",
            R.raw.motolog_this_is_it to "Motolog - This is it.ogg",
            R.raw.motolog_to_the_point to "Motolog - To the point.ogg",
            R.raw.motolog_youhavebeeninformed to "Motolog - You have been informed.ogg"
        )
    }

}
