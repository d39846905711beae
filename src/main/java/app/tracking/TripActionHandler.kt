/*
 * Reacts to one incoming value for a single Trip of a LocationServicePresenter, with index
 * choosing the reaction. Index 0 forwards an error to handleTripError. Index 1 saves a region code
 * as the trip's start. Any other index may post a warning linking to billing, and the secondary
 * constructor always selects that branch with index 2.
 */
package app.tracking

import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import b5.g_2
import pl.taltaza.motolog.app.ui.billing.MotoBillingActivity
import pl.taltaza.motolog.common.model.trip.Trip
import app.border.Region

class TripActionHandler(val owner: LocationServicePresenter, val trip: Trip, val index: Int) : (Any?) -> Any? {

    constructor(trip: Trip, owner: LocationServicePresenter) : this(owner, trip, 2)

    override fun invoke(value: Any?): Any? {
        when (index) {
            0 -> {
                // A null value passes this cast but then fails at the !! with a
                // NullPointerException before reaching handleTripError.
                val throwable = value as Throwable?
                owner.handleTripError(trip, throwable!!)
                return Unit
            }

            1 -> {
                val region = value as Region
                // Without a session the trip stays unchanged and g_2.a is returned.
                if (owner.session != null) {
                    trip.setRegionStart(region.code)
                    val completable = owner.tripRepository.updateTrip(trip)
                    // A null from updateTrip falls through to g_2.a, so this branch never returns
                    // null.
                    if (completable != null) {
                        return completable
                    }
                }
                return g_2.a
            }

            else -> {
                val pair = value as Pair<*, *>
                val isPremium = pair.first as Boolean
                val remaining = (pair.second as Number).toInt()
                // Non-premium only: remaining 1 to 3 always warns (e.g. 2). Remaining 0 warns only
                // below 10000 distance, so 0 with 12000 is skipped, and negatives never warn.
                if (!isPremium && (remaining in 1..3 || remaining == 0 && trip.distanceFromGps < 10000L)) {
                    // If the service lookup gives no NotificationManager, the safe cast yields
                    // null and nothing is posted.
                    val manager = owner.context.getSystemService("notification") as? NotificationManager
                    if (manager != null) {
                        // Warning notification that opens the billing screen
                        val helper = owner.notificationHelper
                        val context = helper.context
                        val builder = NotificationCompat.Builder(context,
                                "com.example.tracker.WARNING_NOTIFICATION_CHANNEL_ID")
                                .setContentTitle(context.getString(2131952307, remaining))
                                .setContentText(context.getString(2131952310)).setSmallIcon(2131231149).setPriority(1)
                        val intentContext = helper.context
                        val intent = Intent(intentContext, MotoBillingActivity::class.java)
                        val stackBuilder = TaskStackBuilder.create(intentContext)
                        // The parent stack makes back navigation from billing follow the
                        // activity's declared parent.
                        stackBuilder.addNextIntentWithParentStack(intent)
                        val notification = builder.setContentIntent(stackBuilder.getPendingIntent(0, 201326592))
                                .setOngoing(false).setAutoCancel(true).setSound(helper.soundUri).build()
                        // Reusing one fixed id replaces any earlier warning instead of adding
                        // another.
                        manager.notify(434537, notification)
                    }
                }
                return Unit
            }
        }
    }

}
