/*
 * One Function1 whose behaviour is picked by index: 0 looks up a vehicle by id, 1 handles an
 * error, and any other value posts the trip notification. Each branch casts its argument to the
 * type it expects, so each instance must only receive values that match its index.
 */
package app.power

import android.app.NotificationManager
import android.content.Context
import app.tracking.TrackingNotificationActions
import durdinapps.rxfirebase2.exceptions.RxFirebaseDataException
import pl.taltaza.motolog.app.power.PowerMonitoringService
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class PowerServiceCallback(val service: PowerMonitoringService, val index: Int) : Function1<Any?, Any> {
    override fun invoke(it: Any?): Any {
        when (index) {
            0 -> {
                return service.vehicleDao.getVehicle(it as String)
            }
            1 -> {
                val t = it as Throwable
                // Only an RxFirebaseDataException with error code -3 clears the stored vehicle
                // setting to an empty string. Any other error is ignored, and the callback returns
                // Unit.
                if (t is RxFirebaseDataException && t.error.code == -3) {
                    service.rxPref.prefSlotP0.set("")
                }
                return Unit
            }
            else -> {
                val pair = it as Pair<*, *>
                val vehicle = pair.first as Vehicle
                // The Boolean is force-unwrapped, so a Pair whose second element is null throws
                // here.
                val tracking = (pair.second as Boolean?)!!
                val mgr = service.getSystemService(Context.NOTIFICATION_SERVICE)
                // If the system service is not a NotificationManager, nothing is posted, and Unit
                // is still returned.
                if (mgr is NotificationManager) {
                    val provider = service.notificationProvider
                    val title = provider.context.getString(2131952495)
                    // Posting under the fixed id 100002 replaces any earlier notification with
                    // that id instead of adding another one.
                    mgr.notify(
                        100002,
                        provider.buildTripNotification(
                            vehicle,
                            title,
                            tracking,
                            TrackingNotificationActions(provider, 0),
                            TrackingNotificationActions(provider, 1)
                        )
                    )
                }
                return Unit
            }
        }
    }
}
