/*
 * Opens the trip settings screen directly, with a vehicle in EXTRA_VEHICLE, and exercises its
 * preferences without clicking through the UI. Switches are driven by pushing values into each
 * MotoSwitchPreference's checkedState and reading the presenter's streams back. The numeric field
 * is tested through its change listener alone.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.preference.EditTextPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** The on-the-road settings of a vehicle: the screen opens, its switches and numeric fields keep their rules. */
@RunWith(RobolectricTestRunner::class)
class TripSettingsActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun open(): OnTheRoadSettingsFragment {
        val intent = Intent(start.app, TripSettingsActivity::class.java)
            .putExtra("EXTRA_VEHICLE", Vehicle().apply { id = "v1"; name = "Car" })
        val activity = Robolectric.buildActivity(TripSettingsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as OnTheRoadSettingsFragment
    }

    @Test
    fun switchingTrackingOnKeepsItAndSwitchesTheOtherModesOff() {
        // ACTIVITY_RECOGNITION is granted before the tracking switch goes on.
        shadowOf(start.app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val fragment = open()
        val tracking = fragment.findPreference<MotoSwitchPreference>(start.app.getString(R.string.pref_key_on_the_road_track_current_trip))!!
        val demo = fragment.findPreference<MotoSwitchPreference>(start.app.getString(R.string.pref_key_on_the_road_demo_mode))!!
        // Demo is switched on first, so turning tracking on afterwards must switch demo back off.
        demo.checkedState.onNext(true)
        tracking.checkedState.onNext(true)
        // Idling lets the switches' handlers write through to the presenter before the values are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.tripSettingsPresenter.getTrackCurrentTrip().blockingFirst())
        assertFalse(fragment.tripSettingsPresenter.getFakeTripStart().blockingFirst())
        // The demo switch widget follows the presenter's value as well.
        assertFalse(demo.isChecked)
    }

    @Test
    fun aNumericFieldRefusesTextThatIsNoNumber() {
        val speed = open().findPreference<EditTextPreference>(start.app.getString(R.string.pref_key_on_the_road_speed))!!
        // A comma decimal is refused while the dotted form "12.5" passes, so only dot notation
        // counts as a number.
        assertFalse(speed.callChangeListener("1,5"))
        assertTrue(speed.callChangeListener("12.5"))
        // callChangeListener only asks the listener for its verdict and never stores the value, so
        // the text stays null.
        assertEquals(null, speed.text)
    }
}
