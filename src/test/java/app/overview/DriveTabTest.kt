/*
 * Checks that selecting the drive item in the bottom navigation, after a vehicle is saved and the
 * main activity is set up, leaves exactly one OverviewFragment in the resumed state. Each step is
 * followed by draining the main looper, so posted fragment and data work completes before the next
 * step.
 */
package app.overview

import android.content.Intent
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The drive tab opened from the app's start with a vehicle stored. */
@RunWith(RobolectricTestRunner::class)
class DriveTabTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun theDriveTabOpensWithAVehicleStored() {
        // Work posted by the start rule is flushed before the vehicle is saved.
        shadowOf(Looper.getMainLooper()).idle()
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(Vehicle().apply { name = "Car" })
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_trip
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails if the tab added no overview fragment or more than one.
        val drive = main.supportFragmentManager.fragments.filterIsInstance<OverviewFragment>().single()
        assertTrue(drive.isResumed)
    }
}
