/*
 * Opens the fiscal settings screen the way the app does. It builds a trip report definition and
 * has ActivityNavigator start FiscalEditActivity for a result from the main screen. The started
 * intent is caught by Robolectric's shadow and used to build the activity. Rows of the fragment's
 * RecyclerView are read and edited, and the toolbar's refresh action saves the form. The stored
 * definition is then read back from TripReportRepository, polling its test observer until the
 * expected fiscal year start arrives or thirty seconds pass. The main looper is drained after each
 * step because list updates, dialog clicks and the save are all posted to it.
 */
package pl.taltaza.motolog.app.ui.report

import android.os.Looper
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.stats.VehiclePresenter
import org.robolectric.shadows.ShadowDialog
import pl.taltaza.motolog.common.model.report.RatePreset
import vehicle.VehicleRepository
import app.di.factory.TripReportRepository
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.report.FiscalRate
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** The fiscal screen, opened as the app opens it, shows a by-distance row per rate; a limit and rate typed there are saved with the definition's fiscal year. */
@RunWith(RobolectricTestRunner::class)
class FiscalEditActivityTest {

    /**
     * Starts the app with a signed-in account for each test; its app gives the current account's
     * component, which the second test uses to store and select the vehicle.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task queued on the paused main looper, so posted view updates and callbacks
     * finish before the next step reads the screen.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    @Config(qualifiers = "w400dp-h1600dp") // both rate rows on screen
    fun theByDistanceRowsShowTheRatesAndAnEditedRateIsStored() {
        // The main activity is only a host: the navigator starts the fiscal screen from it, and
        // the shadow records that start instead of launching it.
        val main = Robolectric.buildActivity(MotoMainActivity::class.java).setup().get()
        val vehicle = Vehicle().apply { setId("fiscal-car") }
        // Limits are in metres and the rates are per metre, so 10_000 shows as 10.0 km. The first
        // rate leaves con at its default, shown as 0; the second sets ignorePrev and con 2.5.
        val definition = TripReportDef(vehicleId = "fiscal-car", fiscalYearStartInUtc = 1_000L,
            rates = listOf(FiscalRate(d = 10_000L, r = 0.0004), FiscalRate(d = 20_000L, r = 0.0003, ignorePrev = true, con = 2.5)))
            .apply { setId("TRIP_REPORT_DEF_DEFAULT_ID") }
        // The navigator is taken from the main activity's UI component, so it is the instance the
        // app itself wires.
        val navigator = (main.component.value as UiComponent).get(ActivityNavigator::class.java) as ActivityNavigator
        navigator.openFiscalEdit(main, vehicle, definition)
        val opened = shadowOf(main).nextStartedActivityForResult
        // The request code is checked as openFiscalEdit sets it, since the caller matches results
        // by it.
        assertEquals(24, opened.requestCode)

        // Building the activity from the captured intent gives it the vehicle and definition
        // extras exactly as openFiscalEdit packed them.
        val activity = Robolectric.buildActivity(FiscalEditActivity::class.java, opened.intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("FISCAL_EDIT_FRAGMENT_TAG") as FiscalEditFragment
        // With no item animator, rows change in place and the holders found by position stay the
        // ones on screen.
        fragment.binding.recyclerView.itemAnimator = null
        // after the settings, fiscal year and rates heading rows, a by-distance row per rate (km, the default unit)
        val rows = (3..4).map { fragment.binding.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("10.0", "20.0"), rows.map { it.findViewById<EditText>(R.id.days_edit)!!.text.toString() })
        assertEquals(listOf("0", "2.5"), rows.map { it.findViewById<EditText>(R.id.con_edit)!!.text.toString() })
        assertEquals(listOf(false, true), rows.map { it.findViewById<CheckBox>(R.id.ignore_prev_checkbox)!!.isChecked })
        // typed key by key, each key at the cursor
        val days = rows[1].findViewById<EditText>(R.id.days_edit)!!
        // The cursor goes to the end before clearing, so each key is inserted at selectionStart as
        // typing would. Draining the looper after each key lets each text update be handled before
        // the next key; "15" ends as a limit of 15_000 m.
        days.setSelection(days.length())
        days.text.clear()
        "15".forEach { key -> days.text.insert(days.selectionStart, key.toString()); idle() }
        // The rate is typed per kilometre: 0.5 is stored as 0.0005 per metre, as asserted below.
        rows[1].findViewById<EditText>(R.id.rate_edit)!!.setText("0.5")
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        idle()

        val repository = (activity.component.value as UiComponent).get(TripReportRepository::class.java) as TripReportRepository
        // createTripReport for the same vehicle emits the stored definition; test() records every
        // emission so the latest can be polled.
        val stored = repository.createTripReport(vehicle).test()
        val until = System.currentTimeMillis() + 30_000
        // Polls every 20 ms for up to thirty seconds until the latest emission carries the fiscal
        // year start of 1_000. On timeout the loop just ends, and the assertions below fail on
        // whatever arrived last.
        while (stored.values().lastOrNull()?.fiscalYearStartInUtc != 1_000L && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        // typed per kilometre, stored per metre; the typed limit makes the rates custom
        assertEquals(listOf(10_000L, 15_000L), stored.values().last().rates.map { it.d })
        // The tolerance absorbs floating-point error from the 0.5 / 1000 conversion.
        assertEquals(0.0005, stored.values().last().rates[1].r, 1e-12)
        assertEquals(RatePreset.CUSTOM, stored.values().last().ratePreset)
    }

    @Test
    fun theFiscalYearPickedOnItsRowIsStoredAndTheRatesBecomeCustom() {
        // The name is set so the toolbar subtitle can be checked against it.
        val vehicle = Vehicle().apply { setId("fiscal-car"); name = "Fiscal car" }
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (start.app.currentAccountComponent().get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val main = Robolectric.buildActivity(MotoMainActivity::class.java).setup().get()
        val april = 1_711_929_600_000L // 1 April 2024, midnight UTC
        // The definition starts from the UK_CAR preset with one rate; only its fiscal year is
        // edited below, yet the preset is expected to become CUSTOM.
        val definition = TripReportDef(vehicleId = "fiscal-car", fiscalYearStartInUtc = april, ratePreset = RatePreset.UK_CAR, rates = listOf(FiscalRate(r = 0.42)))
            .apply { setId("TRIP_REPORT_DEF_DEFAULT_ID") }
        ((main.component.value as UiComponent).get(ActivityNavigator::class.java) as ActivityNavigator).openFiscalEdit(main, vehicle, definition)
        val activity = Robolectric.buildActivity(FiscalEditActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("FISCAL_EDIT_FRAGMENT_TAG") as FiscalEditFragment
        val rows = fragment.binding.recyclerView
        rows.itemAnimator = null
        // The toolbar subtitle shows the vehicle's name.
        assertEquals("Fiscal car", fragment.binding.toolbar.subtitle.toString())

        // the settings row names the preset, the fiscal year row shows the year's first day
        val settings = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("United Kingdom - car", settings.findViewById<TextView>(R.id.text)!!.text.toString())
        val year = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("1 April", year.findViewById<EditText>(R.id.editText)!!.text.toString())
        // a tap on the fiscal year row opens the date picker; the day picked there becomes the year's start
        year.performClick()
        idle()
        // The picker is the latest dialog Robolectric recorded, opened by the tap on the row.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so 6 is July; the row is then expected to read 1 July.
        picker.updateDate(2024, 6, 1)
        // Only the positive button delivers the picked day to the form; updateDate alone changes
        // only the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("1 July", rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.editText)!!.text.toString())
        // Moving the year start alone switches the settings row from the preset's label to Custom.
        assertEquals("Custom", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text)!!.text.toString())
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        idle()

        val repository = (activity.component.value as UiComponent).get(TripReportRepository::class.java) as TripReportRepository
        val stored = repository.createTripReport(vehicle).test()
        val july = 1_719_792_000_000L // 1 July 2024, midnight UTC
        val until = System.currentTimeMillis() + 30_000
        // Same polling as in the first test, waiting for the July start to be stored.
        while (stored.values().lastOrNull()?.fiscalYearStartInUtc != july && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        assertEquals(july, stored.values().last().fiscalYearStartInUtc)
        assertEquals(RatePreset.CUSTOM, stored.values().last().ratePreset)
    }
}
