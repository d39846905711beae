/*
 * Starts and stops location tracking as a LocationTracker2. With the location permissions, start
 * runs LocationUpdateTask in mode 0 on the Android main thread. Without them, start force-pauses
 * the trip and posts an ongoing warning that reopens the main activity ready to drive. stop runs
 * the same task in mode 1 on the main thread. The listener field receives the controller itself,
 * which is how it reaches the navigation controller, context and notification provider.
 */
package app.location2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.bill.mapper.AppUtils
import app.checks.PermissionChecker
import app.checks.PermissionCheckerImpl
import app.fuel.ActivityNavigator
import app.tracking.TripNotifications
import app.tracking.TripTrackingController
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity

class LocationServiceController @Inject constructor(
    val context: Context,
    val locationServiceNavigation: TripTrackingController,
    val notificationProvider: TripNotifications,
    val permissionChecker: PermissionChecker,
    // The app context: ActivityNavigator belongs to a screen, and this controller lives in the account scope.
    val navigationHelper: Context
) : LocationTracker2 {

    companion object {
        /** Whether the intent carries a fix from the LocationManager request. */
        fun hasLocation(intent: Intent): Boolean =
            intent.hasExtra("pl.taltaza.motolog.LOCATION_MANAGER_LOCATION_EXTRA")
    }

    override fun start(){
        // The cast assumes the injected checker is a PermissionCheckerImpl; any other
        // implementation throws ClassCastException here.
        if(AppUtils.hasAllLocationPermissions((permissionChecker as PermissionCheckerImpl).context)) {
            // An already-complete Completable observed on the main scheduler simply runs the task
            // on the main thread, whatever thread called start.
            Completable.complete().observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationUpdateTask(this, 0))
        } else {
            locationServiceNavigation.subscribeStop("ACTION_PAUSE_FORCE", null)
            val intent = Intent(navigationHelper, MotoMainActivity::class.java)
            intent.action = "ACTION_DRIVE_OPEN"
            // NEW_TASK together with CLEAR_TASK starts MotoMainActivity in a fresh task, replacing
            // whatever activities that task held.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("EXTRA_START_DRIVE", true)
            val builder = TaskStackBuilder.create(context).apply {
                addNextIntent(intent)
            }
            val resultPendingIntent = builder
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val notificationBuilder = NotificationCompat.Builder(context, "pl.taltaza.motolog.WARNING_NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(R.drawable.ic_notification_white)
                .setContentTitle(context.getString(R.string.permission_denied))
                .setContentText(context.getString(R.string.permission_denied_content_text))
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(0)
                .setContentIntent(resultPendingIntent)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
                123, notificationBuilder.build()
            )
        }
    }

    override fun stop() {
        Completable.complete().observeOn(AndroidSchedulers.mainThread())
            .subscribe(LocationUpdateTask(this, 1))
    }


    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val locationListener = NavigationLocationListener(this)

}
