package pl.taltaza.motolog.app.ui.preference

import androidx.preference.ListPreference
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import pl.taltaza.motolog.app.AppStartRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pl.taltaza.motolog.app.R

/** The fill-up preferences screen lists the fuel level rounding and quantization steps. */
@RunWith(RobolectricTestRunner::class)
class FillUpPreferenceActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun fuelLevelListsShowTheirStepsWithTheStoredOneAsSummary() {
        val activity = Robolectric.buildActivity(FillUpPreferenceActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settingsFragment) as FillUpPreferenceFragment

        val rounding = fragment.findPreference<ListPreference>(activity.getString(R.string.pref_fl_round_key))!!
        assertArrayEquals(arrayOf<CharSequence>("34", "4", "3", "0"), rounding.entryValues)
        assertEquals(activity.getString(R.string.pref_fl_round_pattern, "3/4"), rounding.summary)

        val steps = fragment.findPreference<ListPreference>(activity.getString(R.string.pref_quantization_key))!!
        assertArrayEquals(arrayOf<CharSequence>("1", "2", "5", "10", "25"), steps.entries)
        assertEquals("5", steps.summary)
    }
}
