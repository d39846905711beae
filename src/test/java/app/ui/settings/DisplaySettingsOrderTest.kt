/*
 * Tests that display settings survive a save and a reload through PreferenceStore. A presenter on
 * a fresh store first shows the type's defaults. The test then reorders and hides rows by pushing
 * a new list into the presenter's subject and saves. A second presenter over the same shared
 * preferences must show the new order. Another test stores invalid JSON under the fill type's key
 * and expects an empty element list.
 */
package app.ui.settings

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.fuel.PreferenceStore
import app.info.MotoPackageInfo
import app.stats.StatCardFactories
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings

/** The display settings keep the order of the shown rows the user saved. */
@RunWith(RobolectricTestRunner::class)
class DisplaySettingsOrderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Each call builds a new store over the same "prefs" file, so a store made later reads what an
     * earlier one saved.
     */
    private fun store() = PreferenceStore(
        context, Gson(),
        RxSharedPreferences.create(context.getSharedPreferences("prefs", Context.MODE_PRIVATE)),
        MotoPackageInfo(context)
    )

    /**
     * Keeps only the visible rows, in list order, as their definitions; that order is what the
     * reload check compares.
     */
    private fun shown(presenter: DisplaySettingsPresenter2) =
        presenter.elemsSubject.value!!.filter { it.isVisible }.map { it.definition }

    @Test
    fun aReorderedListIsSavedAndShownAgainInItsNewOrder() {
        val presenter = DisplaySettingsPresenter2(store(), context)
        presenter.showSettings(DisplaySettings(DisplaySettingsType.VEHICLE))
        assertEquals(R.string.settings_vehicle, presenter.titleSubject.value)
        // nothing saved yet: the type's default rows
        assertEquals(DisplaySettingsType.VEHICLE.defaultVisible, shown(presenter))

        // the user drags the consumption row to the top and hides the vehicle name
        val elems = presenter.elemsSubject.value!!
        val consumption = elems.first { it.definition == StatCardFactories.FUEL_CONSUMPTION }
        val name = elems.first { it.definition == StatCardFactories.NAME }
        // The new list puts consumption first and the now hidden name second, then the rest in
        // their old order; the identity checks (!==) keep the two moved rows out of the tail.
        presenter.elemsSubject.onNext(
            listOf(consumption, name.copy(isVisible = false)) + elems.filter { it !== consumption && it !== name })
        presenter.saveSettings()
        // Drains queued main-thread work so the save has run before a second presenter reads the
        // store.
        shadowOf(Looper.getMainLooper()).idle()

        val reopened = DisplaySettingsPresenter2(store(), context)
        reopened.showSettings(DisplaySettings(DisplaySettingsType.VEHICLE))
        // The name is missing because it was hidden, and consumption leads because it was moved
        // up; the remaining visible rows follow in their earlier order.
        assertEquals(
            listOf(StatCardFactories.FUEL_CONSUMPTION, StatCardFactories.TOTAL_COST_PER_MONTH,
                StatCardFactories.FILL_COST_PER_DISTANCE, StatCardFactories.FILL_COST_PER_MONTH),
            shown(reopened))
    }

    @Test
    fun unreadableStoredSettingsGiveAnEmptyList() {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
            .putString("VEHICLE_DISPLAY_SETTINGS_PREF_KEY" + DisplaySettingsType.FILL.name, "not json").commit()
        assertTrue(store().getDisplaySettingsPref(DisplaySettingsType.FILL).get().displaySettingsElems.isEmpty())
    }
}
