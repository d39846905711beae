package app.bluetooth2

import android.bluetooth.BluetoothDevice
import android.content.Context
import dagger.Lazy
import java.util.LinkedHashMap
import javax.inject.Inject
import android.content.Intent
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.checks.PermissionChecker
import app.fuel.PreferenceStore
import io.reactivex.Scheduler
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

    val throttle = PublishSubject.create<Any>() // EventSubject
    val adapterProvider get() = contextHolder // TripCoordinator's name for it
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
    fun onDeviceConnected(bluetoothDevice: BluetoothDevice): Completable {
        val address = bluetoothDevice.address
        lastConnectedTimes[address] = System.currentTimeMillis()
        lastDisconnectedTimes.remove(address)

        val operation = loadVehicleState(bluetoothDevice)
        return operation.flatMapCompletable { BluetoothEventHandler(this, 0).invoke(it) as Completable }
    }

    /**
     * The disconnect stamp set here hides the device from the known-device list for 2000 ms.
     */
    fun onDeviceDisconnected(device: BluetoothDevice): Completable {
        val address = device.address
        lastConnectedTimes.remove(address)
        lastDisconnectedTimes[address] = System.currentTimeMillis()

        val operation = loadVehicleState(device)
        return operation.flatMapCompletable { BluetoothEventHandler(this, 2).invoke(it) as Completable }
    }

    fun loadVehicleState(device: BluetoothDevice): Maybe<Vehicle> {
        val address = device.address
        val scheduler: Scheduler = Schedulers.io()
        // Subscription and delivery both run on the io scheduler.
        val source = vehicleDao.observeVehicles().subscribeOn(scheduler).observeOn(scheduler)
        // the lost lambda (BoundLambda 13, as ActionLambda case 13 of the older generation): of the vehicles with
        // Bluetooth trips on and this device bonded, the one whose bond changed last
        return source.firstElement().flatMap { vehicles ->
            val latest = vehicles.filter { rxPreferences.getAutoStartOnBtPref(it.id).get() && it.btDevices[address]?.isBonded ?: false }
                .maxByOrNull { it.btDevices[address]?.bondUpdated ?: 0L }
            if (latest != null) Maybe.just(latest) else Maybe.empty()
        }
    }

    // what BluetoothBroadcastReceiver calls (lost; the receiver's case of ActionLambda, case 12): a connect is
    // handled at once, a disconnect only 20 s after the device's connect; other intents do nothing.
    fun handle(intent: Intent): Completable {
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return Completable.complete()
        return when (intent.action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> onDeviceConnected(device)
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                val connectedAt = lastConnectedTimes[device.address] ?: return Completable.complete()
                if (connectedAt + 20000 < System.currentTimeMillis()) onDeviceDisconnected(device) else Completable.complete()
            }
            else -> Completable.complete()
        }
    }
}
