/*
 * Posts and removes a notification asking the user to act on a drive location permission request,
 * and gives a stream of answers filtered by request code. The request code is the notification id,
 * the PendingIntent request code and the EXTRA_REQUEST_CODE extra, so show, cancel and observe
 * calls for one request must use the same value. All three fields are field-injected and must be
 * set before any method runs, or the lateinit access throws.
 */
package app.presenters

import app.tracking.TripNotifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import app.checks.PermissionChecker

import javax.inject.Inject

import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.permissionrequest.PermissionRequestPresenterBroadcastReceiver

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class DriveWarningNotifier @Inject constructor() {

    /**
     * Used only to look up the NotificationManager. showNotification builds its intents and
     * strings from notificationProvider.context instead.
     */
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var settings: PermissionChecker
    @Inject
    lateinit var notificationProvider: TripNotifications
    // PermissionRequestPresenterBroadcastReceiver publishes the answers here
    val subject: PublishSubject<RecordWithValue> = PublishSubject.create()
    /** The drive tab's answers to a request (PermissionRequestAction), published with the receiver's. */
    val requests get() = subject

    /**
     * Removes the notification that showNotification posted under the same code, because that code
     * is its notification id.
     */
    fun cancelNotification(requestCode: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(requestCode)
    }

    // Builds the stream for the given request code on top of the subject
    fun observeNotification(requestCode: Int): Observable<RecordWithValue> =
        subject.filter { it.value == requestCode }

    /**
     * Opens the main activity with the request code when the notification is tapped. The cancel
     * action broadcasts the same code to the receiver. A second call with the same code replaces
     * the earlier notification.
     */
    fun showNotification(requestCode: Int) {
        val context = notificationProvider.context

        val screenRequestIntent = Intent(context, MotoMainActivity::class.java)
        screenRequestIntent.action = "ACTION_DRIVE_ASK_LOCATION_PERMISSION"
        screenRequestIntent.putExtra("EXTRA_REQUEST_CODE", requestCode)
        screenRequestIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // requestCode with FLAG_CANCEL_CURRENT means only a call for the same request code replaces
        // the previous content PendingIntent, since extras are ignored when matching. FLAG_IMMUTABLE
        // is required by newer Android versions.
        val launchCaptchaIntent = TaskStackBuilder.create(context)
            .addNextIntent(screenRequestIntent)
            .getPendingIntent(requestCode, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Ongoing stops the user from swiping the notification away. Auto-cancel removes it once
        // the content intent is tapped.
        val builder = NotificationCompat.Builder(context, "pl.taltaza.motolog.WARNING_NOTIFICATION_CHANNEL_ID")
            .setSmallIcon(R.drawable.ic_status_bar_icon)
            .setContentTitle(context.getString(R.string.permissions_ask_notification_title))
            .setContentText(context.getString(R.string.permissions_ask_notification_description))
            .setOngoing(true)
            .setAutoCancel(true)
            .setWhen(0)
            .setContentIntent(launchCaptchaIntent)
        val cancelString = context.getString(R.string.common_action_cancel)
        val cancelIntent = Intent(context, PermissionRequestPresenterBroadcastReceiver::class.java)
        cancelIntent.action = "pl.taltaza.motolog.app.ACTION_CANCEL"
        cancelIntent.putExtra("EXTRA_REQUEST_CODE", requestCode)
        // No update flag is set, so an existing matching PendingIntent is reused as it is. Its
        // extra still holds the same request code that matched it.
        val pendingCancelIntent = PendingIntent.getBroadcast(context, requestCode, cancelIntent, PendingIntent.FLAG_IMMUTABLE)
        builder.addAction(R.drawable.abc_ic_clear_material, cancelString, pendingCancelIntent)

        val notification = builder.build()
        val notificationManager = this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(requestCode, notification)
    }

}
