/*
 * Tests the start of a trip when power is connected. setUp grants location permissions and saves a
 * car. It then waits until the permission repository reports write access on that car, selects it,
 * stores its default trip mode and marks the battery as charging. connectPower asks the navigation
 * to start PowerMonitoringService, builds that service from the recorded intent and sends
 * ACTION_POWER_CONNECTED. With prefSlotP0 holding the car's id, a LocationService start for that
 * id is expected. Without it, the receiver must finish with no service start and the tracking
 * status STOPPED.
 */
package pl.taltaza.motolog.app.power

import android.Manifest
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import app.factories.PermissionRepository
import app.fuel.PreferenceStore
import app.tripmode.TripModeRepository
import pl.taltaza.motolog.common.model.tripmode.TripMode
import app.power.PowerMonitor
import app.power.PowerMonitoringServiceNavigation
import app.stats.VehiclePresenter
import app.tracking.TrackingStatus
import app.tracking.TrackingStatusStore
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** Power connected starts the trip of the car set for it, with the device charging and the car selected. */
@RunWith(RobolectricTestRunner::class)
class PowerMonitoringServiceTest {

    @get:Rule val start = AppStartRule(signedIn = true)
    private val app get() = start.app
    private val account get() = app.getMotoAccountComponent()
    private val car = Vehicle().apply { name = "Car" }

    /**
     * Polls the condition, draining the main looper every 20 ms, and fails naming what after 30
     * seconds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        account.provider(VehicleRepository::class.java).get().saveTask(car)
        val permissions = account.provider(PermissionRepository::class.java).get()
        waitFor("the owner's access") {
            // The query runs on the io scheduler and blocks this thread, and it is repeated until
            // the saved car reports write access.
            permissions.getPermissionByVehicle(car.id).map { it.isWrite }.subscribeOn(Schedulers.io()).blockingGet() == true
        }
        account.provider(VehiclePresenter::class.java).get().selectVehicle(car)
        // the car's default trip mode, as the trip mode screen stores it (the start reads its auto start)
        account.provider(TripModeRepository::class.java).get().saveTripMode(TripMode().apply { vehicleId = car.id; setId("DEFAULT_TRIP_MODE_ID"); name = "Default" })
        // Charging is set before any broadcast, so it already holds when the power-connected
        // broadcast is sent.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIsCharging(true)
    }

    /** The power service as the app's start brings it back (the start-up step when the setting holds a car), then power connected. */
    private fun connectPower(): PowerMonitoringService {
        account.provider(PowerMonitoringServiceNavigation::class.java).get().startForeground()
        // The shadow only records the start request; consuming it here also leaves the queue empty
        // for the tests' later checks.
        val started = shadowOf(app).nextStartedService
        assertEquals(PowerMonitoringService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(PowerMonitoringService::class.java, started).create().startCommand(0, 1).get()
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        return service
    }

    @Test
    fun powerConnectedStartsTheCarsTripWhenTheSettingIsOn() {
        // The car's id goes into prefSlotP0 before connectPower, so the setting already holds when
        // the service starts.
        account.provider(PreferenceStore::class.java).get().prefSlotP0.set(car.id)
        val service = connectPower()
        waitFor("the tracking service asked to start") { shadowOf(app).peekNextStartedService() != null }
        val trip = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, trip.component!!.className)
        assertEquals("ACTION_START_SERVICE", trip.action)
        assertEquals(car.id, trip.getStringExtra("EXTRA_VEHICLE_ID"))
        service.onDestroy()
    }

    @Test
    fun powerConnectedStartsNothingWhenTheSettingIsOff() {
        val service = connectPower()
        val receiver = account.provider(PowerMonitor::class.java).get().powerReceiver
        // The receiver's pending result future completes once the receiver has finished. Waiting
        // on it keeps the empty-start check from passing merely because it ran too early.
        val handled = Shadow.extract<ShadowBroadcastPendingResult>(shadowOf(receiver).originalPendingResult).future
        waitFor("the receiver done") { handled.isDone }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).peekNextStartedService())
        // STOPPED confirms that the status store did not begin tracking either.
        assertEquals(TrackingStatus.STOPPED, account.provider(TrackingStatusStore::class.java).get().getTrackingStatus())
        service.onDestroy()
    }
}
