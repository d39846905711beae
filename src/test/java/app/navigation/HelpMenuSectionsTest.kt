package app.navigation

import android.content.Intent
import android.os.Looper
import app.di2.UiComponent
import menu.MenuSection
import org.junit.Assert.assertEquals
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

/** The help rows of the More tab: feedback mails the support address, rating opens the store page. */
@RunWith(RobolectricTestRunner::class)
class HelpMenuSectionsTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun main(): MotoMainActivity {
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun helpAndSupportStartsAFeedbackMail() {
        val activity = main()
        // the debug report sent first reads the user's vehicles
        val vehicles = (activity.component.value as UiComponent).get(VehicleRepository::class.java) as VehicleRepository
        vehicles.saveTask(Vehicle().apply { name = "Help car"; currencyIsoSymbol = "EUR" })
        MainNavigationHandler(activity, 0).accept(MenuSection.HELP_AND_SUPPORT)

        val mail = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:" + activity.getString(R.string.share_feedback_motolog_email_address) + "?subject="))
        assertTrue(mail.dataString!!.contains("3.23.66"))
    }
}
