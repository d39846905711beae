/*
 * Checks that a stored power setting brings the power service back when the user signs in again.
 * The test creates a user and waits until the app's current user id matches FirebaseAuth's. It
 * then saves and selects a car with write access and a default trip mode, and stores the car's id
 * in prefSlotP0. After signing out and back in, the app must request PowerMonitoringService on its
 * own. The test builds that service, sends power connected and expects a LocationService start for
 * the car.
 */
package pl.taltaza.motolog.app.power

import android.Manifest
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import app.factories.PermissionRepository
import app.fuel.PreferenceStore
import app.stats.VehiclePresenter
import app.tripmode.TripModeRepository
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A power setting stored from an earlier run: the app's start (the user signing in) brings the power service back, and power connected starts the car's trip. */
@RunWith(RobolectricTestRunner::class)
class PowerStartAtAppStartTest {

    /**
     * Starts signed out so that the test's own account creation supplies the user.
     */
    @get:Rule val start = AppStartRule(signedIn = false)
    private val app get() = start.app

    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun powerConnectedStartsTheCarsTripAfterAPlainStart() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // an earlier run: the user's car, its power setting stored
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("driver@example.com", "secret1")
        // Requires both a non-empty id and agreement with FirebaseAuth's current user, so the
        // account component taken next is read after the app switched to this user.
        waitFor("the account") { app.currentUser.userId.isNotEmpty() && app.currentUser.userId == FirebaseAuth.getInstance().currentUser?.uid }
        val account = app.getMotoAccountComponent()
        val car = Vehicle().apply { name = "Car" }
        account.provider(VehicleRepository::class.java).get().saveTask(car)
        val permissions = account.provider(PermissionRepository::class.java).get()
        waitFor("the owner's access") {
            permissions.getPermissionByVehicle(car.id).map { it.isWrite }.subscribeOn(Schedulers.io()).blockingGet() == true
        }
        account.provider(VehiclePresenter::class.java).get().selectVehicle(car)
        account.provider(TripModeRepository::class.java).get().saveTripMode(TripMode().apply { vehicleId = car.id; setId("DEFAULT_TRIP_MODE_ID"); name = "Default" })
        account.provider(PreferenceStore::class.java).get().prefSlotP0.set(car.id)
        // Storing the setting on its own must start nothing; only the later sign-in should bring
        // the service.
        assertNull(shadowOf(app).peekNextStartedService())
        FirebaseAuth.getInstance().signOut()

        // the next start: the signed-in user comes back as the app starts
        FirebaseAuth.getInstance().signInWithEmailAndPassword("driver@example.com", "secret1")
        waitFor("the power service started") { shadowOf(app).peekNextStartedService() != null }
        val started = shadowOf(app).nextStartedService
        assertEquals(PowerMonitoringService::class.java.name, started.component!!.className)
        // Charging is set only after the power service start has been seen, and before the
        // broadcast.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIsCharging(true)

        val service = Robolectric.buildService(PowerMonitoringService::class.java, started).create().startCommand(0, 1).get()
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        // The power service's start was consumed above, so a recorded start now can only be the
        // new one, which the next lines check is LocationService.
        waitFor("the tracking service asked to start") { shadowOf(app).peekNextStartedService() != null }
        val trip = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, trip.component!!.className)
        assertEquals(car.id, trip.getStringExtra("EXTRA_VEHICLE_ID"))
        service.onDestroy()
    }
}
