/*
 * Tests the preference store over one named shared-preferences file. When nothing is set, the
 * defaults apply. A value written through one store instance is read by a fresh instance under
 * another accessor. Gson-backed counters round-trip, and they are replaced when the stored text
 * does not parse. Every store built here wraps the same file, which is how the instances share
 * state.
 */
package app.fuel

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.info.MotoPackageInfo
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every store in a test reads and writes this one file, which is why a value set through one
     * store is seen by the next.
     */
    private val shared = context.getSharedPreferences("p0c-test", Context.MODE_PRIVATE)

    private fun newStore() =
        PreferenceStore(context, Gson(), RxSharedPreferences.create(shared), MotoPackageInfo(context))

    @Test
    fun unitWrittenByTheSettingsIsReadByTheFormatter() {
        val store = newStore()
        // Unset: the defaults apply.
        assertEquals("km", store.distanceUnit.get())
        assertEquals("h", store.speedTimeUnit.get())
        // The consumption base defaults to 100 when unset.
        assertEquals(100, store.getConsumptionTimes().get())
        assertTrue(store.isStatUnitDistanceMetric.blockingFirst())

        // The statistics cards write under one name; a new store (another screen) reads it under another.
        store.getDistanceUnitPref().set("mile")
        store.getConsumptionVolumeUnit().set("us_gal")
        val other = newStore()
        assertEquals("mile", other.distanceUnit.get())
        // The slot preference reads the value the distance unit was given, so it also returns
        // mile.
        assertEquals("mile", other.getSlotPreference().get())
        assertEquals("us_gal", other.consumptionVolumeUnit.get())
        // Once mile is chosen, the metric flag's stream emits false first.
        assertFalse(other.isStatUnitDistanceMetric.blockingFirst())
    }

    @Test
    fun trapCountersRoundTripAndBadJsonIsReset() {
        val store = newStore()
        // The counters are read, which gives the defaults when nothing is stored, and then written
        // straight back. The stored string must therefore equal Gson's serialization of that same
        // object.
        val triggers = store.promoCodeTrapTriggers().get()
        store.promoCodeTrapTriggers().set(triggers)
        assertEquals(Gson().toJson(triggers), shared.getString("PROMO_CODE_TRAP_TRIGGERS_PREF_KEY", null))

        // A stored value that does not parse gives fresh counters and writes them back.
        shared.edit().putString("REVIEW_TRAP_TRIGGERS_PREF_KEY", "{not json").commit()
        // Building a new store and reading this value replaces the unparsable text. The stored
        // string then matches the fresh counters.
        val reset = newStore().reviewTrapTriggers.value.get()
        assertEquals(Gson().toJson(reset), shared.getString("REVIEW_TRAP_TRIGGERS_PREF_KEY", null))
    }
}
