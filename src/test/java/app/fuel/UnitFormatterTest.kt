/*
 * Checks the unit formatter against a preference store over its own shared-preferences file.
 * Distances come out in metres or kilometres, or in feet or miles once the preferred unit is mile.
 * Speeds and consumption labels follow the same preferences. The formatter reads the store on each
 * call, so setting the unit partway through a test changes the next result.
 */
package app.fuel

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.info.MotoPackageInfo
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnitFormatterTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = PreferenceStore(
        context, Gson(), RxSharedPreferences.create(context.getSharedPreferences("p0c-units", Context.MODE_PRIVATE)),
        MotoPackageInfo(context)
    )
    /**
     * Context and store are assigned after construction, and the formatter needs both before its
     * first call.
     */
    private val formatter = UnitFormatter().also {
        it.context = context
        it.rxPref = store
    }

    @Test
    fun distancesFollowThePreferredUnit() {
        assertEquals("500 m", formatter.formatDistance(500))
        // 2500 m falls outside the metre range, so it is shown in kilometres with two decimals.
        assertEquals("2.50 km", formatter.formatDistance(2500))
        store.distanceUnit.set("mile")
        // 100 m is 328.08 ft, shown in whole feet; 5000 m is 3.107 mi, shown with two decimals.
        assertEquals("328 ft", formatter.formatDistance(100))
        assertEquals("3.11 mi", formatter.formatDistance(5000))
    }

    @Test
    fun speedAndRateLabels() {
        // With the default units, 10 m/s times 3.6 gives 36 km/h; the inverse divides by 3.6.
        assertEquals(36.0, formatter.toPreferredSpeed(10.0), 1e-9)
        assertEquals(10.0, formatter.fromPreferredSpeed(36.0), 1e-9)
        assertEquals("km/h", formatter.speedUnitLabel)
        assertEquals("mph", formatter.formatSpeedUnit("mile", "h"))
        // Consumption: volume per 100 distance units; efficiency: distance per one volume unit.
        val litres = context.getString(pl.taltaza.motolog.app.R.string.unit_volume_litres)
        assertEquals("$litres/\u2081\u2080\u2080km", formatter.formatFuelVolumePrice(FuelCategories.FuelCategory.PETROL))
        assertEquals("mpg", UnitFormatter.formatDistancePerVolume(context, 1, "mile", "us_gal"))
    }
}
