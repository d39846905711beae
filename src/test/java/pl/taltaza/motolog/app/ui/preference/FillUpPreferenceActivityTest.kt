/*
 * Checks the fill-up preferences screen, reached the way a user reaches it. The test saves and
 * selects a vehicle, then starts the main activity with the fill shortcut intent and builds the
 * FillEditActivity it started. It triggers that form's settings menu item and builds the started
 * FillUpPreferenceActivity. On that screen it reads two ListPreferences: the fuel level rounding
 * values with their summary, and the quantization step entries with their summary.
 */
package pl.taltaza.motolog.app.ui.preference

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import app.stats.VehiclePresenter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import pl.taltaza.motolog.app.AppStartRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The fill-up preferences screen (the fill form's settings item) lists the fuel level rounding and quantization steps. */
@RunWith(RobolectricTestRunner::class)
class FillUpPreferenceActivityTest {

    /**
     * Runs with a signed-in account, so currentAccountComponent below returns that account's
     * graph.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun fuelLevelListsShowTheirStepsWithTheStoredOneAsSummary() {
        // The vehicle must exist and be selected before the shortcut is handled, since the fill
        // form opens for the selected vehicle.
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // the app's fill shortcut opens the form; its toolbar's settings item opens the screen
        val main = Robolectric.buildActivity(MotoMainActivity::class.java,
            Intent("pl.sampledev.motolog.shortcut_fill").setClass(start.app, MotoMainActivity::class.java)).setup().get()
        // The shortcut makes the main activity start the fill form. Robolectric only records that
        // start, so the form is built from the recorded intent.
        val form = Robolectric.buildActivity(FillEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Lets the form's queued setup finish, so its toolbar menu is inflated before the item is
        // triggered.
        ShadowLooper.idleMainLooper()
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.fill_menu_settings, 0)
        // The settings item's intent is captured the same way and built into the preferences
        // activity.
        val activity = Robolectric.buildActivity(FillUpPreferenceActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // The preference fragment sits in the layout slot R.id.settingsFragment, and the cast
        // fails if another fragment type is there.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settingsFragment) as FillUpPreferenceFragment

        val rounding = fragment.findPreference<ListPreference>(activity.getString(R.string.pref_fl_round_key))!!
        // For rounding, the stored entryValues are compared, not the labels shown.
        assertArrayEquals(arrayOf<CharSequence>("34", "4", "3", "0"), rounding.entryValues)
        // The test stores neither preference, so both summaries show whatever the app's start left
        // stored. Here the rounding summary is the pattern filled with "3/4".
        assertEquals(activity.getString(R.string.pref_fl_round_pattern, "3/4"), rounding.summary)

        val steps = fragment.findPreference<ListPreference>(activity.getString(R.string.pref_quantization_key))!!
        // For the steps list, the labels shown to the user are checked.
        assertArrayEquals(arrayOf<CharSequence>("1", "2", "5", "10", "25"), steps.entries)
        assertEquals("5", steps.summary)
    }
}
