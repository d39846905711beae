package app.bluetooth2

import android.bluetooth.BluetoothDevice
import android.content.Context
import app.ontheroad.settings.CallbackAdapter2
import dagger.Lazy
import java.util.LinkedHashMap
import javax.inject.Inject
import lambdas.BoundLambda
import operations.Deferred
import operators.Operation
import app.checks.PermissionChecker
import app.fuel.PreferenceStore
import io.reactivex.Scheduler
import schedulers.AppSchedulers
import subjects.EventSubject
import support.ContextHolder
import app.tracking.TripCoordinator
import vehicle.VehicleRepository

/** Records Bluetooth connect and disconnect times and forwards them to the trip state. */
class BluetoothConnectionTracker @Inject constructor(
    context: Context,
    val carStateManager: Lazy<TripCoordinator>,
    val rxPreferences: PreferenceStore,
    val vehicleDao: VehicleRepository,
    val permissionChecker: PermissionChecker
) {
    val contextHolder = ContextHolder(context, 8)

    val throttle = EventSubject()
    /**
     * Keyed by device address. After a connect or disconnect callback, that address is in only one
     * of these maps.
     */
    val lastConnectedTimes: LinkedHashMap<String, Long> = LinkedHashMap()
    val lastDisconnectedTimes: LinkedHashMap<String, Long> = LinkedHashMap()

    /**
     * Clearing the disconnect stamp means BluetoothEventHandler's two-second recently-disconnected
     * filter no longer excludes this device.
     */
    fun onDeviceConnected(bluetoothDevice: BluetoothDevice): Deferred {
        val address = bluetoothDevice.address
        lastConnectedTimes[address] = System.currentTimeMillis()
        lastDisconnectedTimes.remove(address)

        val operation = loadVehicleState(bluetoothDevice)
        return Deferred(4, operation, CallbackAdapter2(BluetoothEventHandler(this, 0), 27))
    }

    /**
     * The disconnect stamp set here hides the device from the known-device list for 2000 ms.
     */
    fun onDeviceDisconnected(device: BluetoothDevice): Deferred {
        val address = device.address
        lastConnectedTimes.remove(address)
        lastDisconnectedTimes[address] = System.currentTimeMillis()

        val operation = loadVehicleState(device)
        return Deferred(4, operation, CallbackAdapter2(BluetoothEventHandler(this, 2), 28))
    }

    fun loadVehicleState(device: BluetoothDevice): Operation {
        val address = device.address
        val scheduler: Scheduler = AppSchedulers.io
        // Subscription and delivery both run on the io scheduler.
        val source = vehicleDao.observeVehicles().subscribeOn(scheduler).observeOn(scheduler)
        return Operation(source, CallbackAdapter2(BoundLambda(13, this, address), 29), 0)
    }
}
