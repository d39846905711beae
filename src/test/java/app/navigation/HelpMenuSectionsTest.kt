/*
 * Drives the main screen's More tab under Robolectric. It checks that the help row opens a
 * feedback mail both before and after a vehicle is stored, and that another row still opens its
 * screen. A TripScreens helper built on the signed-in start rule supplies the launched activity,
 * waiting, idling and the intent an activity started. tap switches to the More tab and clicks the
 * row for a section. Each intent check then reads what the preceding tap started, so a tap must
 * come before each check.
 */
package app.navigation

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.report.trip.TripScreens
import com.google.android.material.bottomnavigation.BottomNavigationView
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.about.MotoAboutActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** More → Help and support: the feedback mail to the support address, with no vehicle stored and with one; the rows go on opening. */
@RunWith(RobolectricTestRunner::class)
class HelpMenuSectionsTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private val screens = TripScreens(start)

    private fun tap(main: MotoMainActivity, section: MenuSection) {
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        // Measures and lays out every shown list at a fixed 480 by 4000 so its rows exist as child
        // views, then picks the holder whose SectionItem carries the wanted section; it stays null
        // until the tab has bound that row.
        fun row() = screens.views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .onEach { it.measure(0, 0); it.layout(0, 0, 480, 4000) }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == section }
        // The rows may bind after the tab switch, so polling here keeps the click from landing on
        // a null row.
        screens.waitFor { row() != null }
        row()!!.itemView.performClick()
        screens.idle()
    }

    private fun assertFeedbackMail(main: MotoMainActivity) {
        val mail = screens.started(main)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mail target must be the support address from resources, followed directly by a
        // subject query.
        assertTrue(mail.dataString!!.startsWith("mailto:" + main.getString(R.string.share_feedback_motolog_email_address) + "?subject="))
        // The mailto data is expected to carry the version text as well.
        assertTrue(mail.dataString!!.contains("3.23.66"))
    }

    @Test
    fun helpSendsTheFeedbackMailWithAndWithoutVehicles() {
        val main = screens.launcher()
        tap(main, MenuSection.HELP_AND_SUPPORT)
        assertFeedbackMail(main)
        // the rows still open their screens
        tap(main, MenuSection.ABOUT)
        assertEquals(MotoAboutActivity::class.java.name, screens.started(main).component!!.className)

        val vehicles = start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository
        // Storing a vehicle covers the second case, where the mail is built while a vehicle
        // exists.
        vehicles.saveTask(Vehicle().apply { name = "Help car"; currencyIsoSymbol = "EUR" })
        // Waits until the repository reports the vehicle, so the next tap runs with it present.
        screens.waitFor { vehicles.observeUserVehicles().blockingGet().isNotEmpty() }
        tap(main, MenuSection.HELP_AND_SUPPORT)
        assertFeedbackMail(main)
    }
}
