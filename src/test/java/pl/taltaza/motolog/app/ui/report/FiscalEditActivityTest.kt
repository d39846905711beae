package pl.taltaza.motolog.app.ui.report

import android.os.Looper
import android.widget.EditText
import app.di.factory.TripReportRepository
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.report.FiscalRate
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** The fiscal screen, opened as the app opens it, shows a row per rate; a rate typed there is saved with the definition's fiscal year. */
@RunWith(RobolectricTestRunner::class)
class FiscalEditActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aRateTypedOnTheFiscalScreenIsStored() {
        val main = Robolectric.buildActivity(MotoMainActivity::class.java).setup().get()
        val vehicle = Vehicle().apply { setId("fiscal-car") }
        val definition = TripReportDef(vehicleId = "fiscal-car", fiscalYearStartInUtc = 1_000L, rates = listOf(FiscalRate(r = 0.42)))
            .apply { setId("TRIP_REPORT_DEF_DEFAULT_ID") }
        val navigator = (main.component.value as UiComponent).get(ActivityNavigator::class.java) as ActivityNavigator
        navigator.openFiscalEdit(main, vehicle, definition)
        val opened = shadowOf(main).nextStartedActivityForResult
        assertEquals(24, opened.requestCode)

        val activity = Robolectric.buildActivity(FiscalEditActivity::class.java, opened.intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("FISCAL_EDIT_FRAGMENT_TAG") as FiscalEditFragment
        val rateRow = fragment.binding.recyclerView.getChildAt(0)
        rateRow.findViewById<EditText>(R.id.calc_rate_edit)!!.setText("0.5")
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        idle()

        val repository = (activity.component.value as UiComponent).get(TripReportRepository::class.java) as TripReportRepository
        val stored = repository.createTripReport(vehicle).test()
        val until = System.currentTimeMillis() + 30_000
        while (stored.values().lastOrNull()?.fiscalYearStartInUtc != 1_000L && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        assertEquals(1_000L, stored.values().last().fiscalYearStartInUtc)
        // typed per kilometre (the default distance unit), stored per metre
        assertEquals(listOf(0.0005), stored.values().last().rates.map { it.r })
    }
}
