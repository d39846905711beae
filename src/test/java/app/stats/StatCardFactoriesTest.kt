/*
 * Builds dashboard stat cards through StatCardFactories.simpleStatItemProvider, with a real
 * PreferenceStore and fixed petrol units, and checks the figure, unit and note each card gets.
 * stats() fills one CalculatedStats row, and card() turns a factory and a list of rows into a
 * card. The tests compare the card's value, unit and note either with the row's fields or, when
 * the list is empty, with the zero fallback.
 */
package app.stats

import pl.taltaza.motolog.app.R
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.fuel.PreferenceStore
import app.info.MotoPackageInfo
import app.ui.settings.DisplaySettingsElem
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** A dashboard card shows the figure computed for it, or zero in the chosen unit when there is none. */
@RunWith(RobolectricTestRunner::class)
class StatCardFactoriesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A PreferenceStore over a private test preference file, passed to every card built below.
     */
    private val store = PreferenceStore(
        context, Gson(),
        RxSharedPreferences.create(context.getSharedPreferences("test", Context.MODE_PRIVATE)),
        MotoPackageInfo(context)
    )
    private val units = StatUnits(
        // the fuel quantity unit of each category, and the unit label the cards show
        FuelConsumptionSummary(1, "km", linkedMapOf("petrol" to "litres"), mapOf("petrol" to "l/100km")),
        FuelEconomySummary(100, "km", linkedMapOf("petrol" to "litres"), mapOf("petrol" to "km/l")),
        CashConsumptionUnits(100, "km", "km", "%s"),
        CashEconomyUnits("km", 100, "%s"),
        SpeedUnits("km", "h"),
        "km",
        SerializableMarker(),
        true
    )

    /**
     * A positional CalculatedStats row in which only the combined consumption varies. The tests
     * read the third field as the consumption card's value, the seventh as the maximum and the
     * ninth as the economy figure.
     */
    private fun stats(consumption: String) = CalculatedStats(
        null, "l/100km", consumption, "5.9", "8.1", "5.0", "9.0",
        "km/l", "14.1", null, null, null, null, "", null, null, null
    )

    /**
     * The !! makes a test fail at once with a NullPointerException if the factory yields no card
     * for these inputs.
     */
    private fun card(def: StatCardFactories, calculated: List<CalculatedStats>) =
        def.simpleStatItemProvider(
            DisplaySettingsElem(def, true), calculated, units, Vehicle(), emptyList<Any>(),
            CurrencyFormatCache(Locale.US), context, store
        )!!

    @Test
    fun consumptionCardsShowTheComputedFigureOfTheirKind() {
        val combined = card(StatCardFactories.FUEL_CONSUMPTION, listOf(stats("7.1")))
        assertEquals("7.1", combined.value)
        assertEquals("l/100km", combined.unit)
        assertEquals("9.0", card(StatCardFactories.FUEL_CONSUMPTION_MAX, listOf(stats("7.1"))).value)
        assertEquals("14.1", card(StatCardFactories.FUEL_ECONOMY, listOf(stats("7.1"))).value)
    }

    @Test
    fun withoutStatisticsACardShowsZeroInThePetrolUnit() {
        // With no rows the value falls back to 0.0, and the unit comes from the petrol entry of
        // the units' label maps: l/100km for consumption and km/l for economy.
        val empty = card(StatCardFactories.FUEL_CONSUMPTION, emptyList())
        assertEquals("0.0", empty.value)
        assertEquals("l/100km", empty.unit)
        assertEquals("km/l", card(StatCardFactories.FUEL_ECONOMY, emptyList()).unit)
    }

    @Test
    fun theCostPerDistanceCardNamesTheDistanceItIsPer() {
        // per 100 km by default
        assertEquals("100 " + context.getString(R.string.unit_distance_kilometers), card(StatCardFactories.FILL_COST_PER_DISTANCE, emptyList()).note)
    }

    @Test
    fun theFuelConsumptionLabelNamesItsUnit() {
        assertEquals(context.getString(R.string.FuelConsumption) + " (mpg)", StatCardFactories.FUEL_CONSUMPTION.getLabelWithUnit(context))
    }
}
