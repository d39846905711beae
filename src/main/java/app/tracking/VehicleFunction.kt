/*
 * Binds a vehicle to presenter logic. One branch builds a trip-mode detail for each TripMode for
 * that vehicle. The other reacts to a Permission by starting, resuming or binding tracking for the
 * vehicle. Without write permission a short rejection toast is shown, and nothing else happens.
 */
package app.tracking

import android.widget.Toast
import app.R
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Functions bound to a [vehicle]; [index] selects which one runs.
 */
class VehicleFunction(val owner: LocationServicePresenter, val vehicle: Vehicle, val index: Int) : (Any) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any): Any? {
        return when (index) {
            0 -> {
                // Order and size of the list are kept, one detail per mode.
                val b = p0 as List<TripMode>
                b.map { mode -> owner.tripModeDetailProvider.get(vehicle, mode) }
            }
            else -> {val permission = p0 as Permission
                if (permission.isWrite) {
                    val trackingStatus = owner.trackingStatusState.getTrackingStatus()
                    owner.locationServiceNavigation.run {
                        // The NO_GPS_FIRST states and disabled location settings bind the
                        // Bluetooth device; while recording, the disabled-settings case uses the
                        // force-start action instead of starting the service. Active states call
                        // finishTrip with the resume action, and any other status does nothing.
                        when (trackingStatus) {
                            TrackingStatus.MANUAL_NO_GPS_FIRST, TrackingStatus.AUTO_NO_GPS_FIRST ->
                                bluetoothController.bindBluetoothDevice("ACTION_START_FORCE", vehicle.id)
                            TrackingStatus.MANUAL, TrackingStatus.AUTO, TrackingStatus.TRACKING
                            -> finishTrip("ACTION_RESUME_FORCE", vehicle.id)
                            TrackingStatus.NO_LOCATION_PERMISSION -> {
                            }
                            TrackingStatus.DISABLED_LOCATION_SETTINGS ->
                                if (owner.isRecording) bluetoothController.bindBluetoothDevice("ACTION_START_FORCE", vehicle.id)
                                else bluetoothController.bindBluetoothDevice("ACTION_START_SERVICE", vehicle.id)
                            else -> {
                            }
                        }
                    }
                }
                else Toast.makeText(owner.context, R.string.actionRejected, Toast.LENGTH_SHORT).show()
                Unit
            }
        }
    }
}
