/*
 * Drives Bluetooth auto start end to end under Robolectric. A signed-in app gets a vehicle with
 * one stored device, write access to it, the auto-start preference and a default trip mode. A
 * broadcast that the device's ACL link connected must then lead to a start request for
 * LocationService that carries the vehicle id. waitFor polls each step while draining the main
 * looper, because the repository writes and the receiver's work finish asynchronously.
 */
package pl.taltaza.motolog.app.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import app.factories.PermissionRepository
import app.fuel.PreferenceStore
import app.tripmode.TripModeRepository
import pl.taltaza.motolog.common.model.tripmode.TripMode
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The car's Bluetooth device, set as the car's with Bluetooth start on, connecting starts the car's trip. */
@RunWith(RobolectricTestRunner::class)
class BluetoothBroadcastReceiverTest {

    @get:Rule val start = AppStartRule(signedIn = true)
    private val app get() = start.app
    private val account get() = app.getMotoAccountComponent()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for up to 30 seconds, then fails with the name of the awaited step.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            // Idling the main looper runs the posted callbacks the condition depends on; the short
            // sleep lets background threads move on.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theCarsDeviceConnectingStartsItsTrip() {
        // Runtime permissions are granted up front so that no check on the start path turns the
        // request away.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
        val address = "00:11:22:33:44:55"
        val car = Vehicle().apply { name = "Car"; btDevices[address] = Vehicle.BtDevice("Car kit", address, true) }
        account.provider(VehicleRepository::class.java).get().saveTask(car)
        val permissions = account.provider(PermissionRepository::class.java).get()
        // The vehicle's permission entry appears asynchronously after the save, so the test waits
        // until it reads as writable.
        waitFor("the owner's access") {
            // The read runs on the io scheduler and blocks until it yields.
            permissions.getPermissionByVehicle(car.id).map { it.isWrite }.subscribeOn(Schedulers.io()).blockingGet() == true
        }
        account.provider(PreferenceStore::class.java).get().getAutoStartOnBtPref(car.id).set(true)
        // the car's default trip mode, as the trip mode screen stores it (the start reads its auto start)
        account.provider(TripModeRepository::class.java).get().saveTripMode(TripMode().apply { vehicleId = car.id; setId("DEFAULT_TRIP_MODE_ID"); name = "Default" })

        // The adapter builds a device for the stored address, so the broadcast names the same
        // device the car holds.
        val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))

        // peek leaves the intent queued, so nextStartedService below still reads it.
        waitFor("the tracking service asked to start") { shadowOf(app).peekNextStartedService() != null }
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, started.component!!.className)
        assertEquals("ACTION_START_SERVICE", started.action)
        assertEquals(car.id, started.getStringExtra("EXTRA_VEHICLE_ID"))
    }
}
