/*
 * Walks from the launcher through More → Settings into the display settings screens and leaves
 * each one in one of two ways. Navigation, waiting and idling go through the shared TripScreens
 * helper. settings() reaches the preferences screen, and open() clicks a preference found by its
 * title string and returns the activity that click started. backAndLeave and saveAndLeave each
 * assert that the display screen is finishing and then hand control back to the preferences
 * screen, so one test can chain several open/leave rounds on the same settings activity.
 */
package pl.taltaza.motolog.app.ui.vehicle.settings

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import app.report.trip.TripScreens
import app.ui.settings.DisplaySettingsElemItem
import app.ui.settings.DisplaySettingsType
import com.google.android.material.bottomnavigation.BottomNavigationView
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.preference.PreferencesActivity

/** More → Settings → the display settings screens: Save closes the screen, Back's exit dialog leaves it, the trip screen lists each row once. */
@RunWith(RobolectricTestRunner::class)
class DisplaySettingsLeaveTest {
    /**
     * Starts the app with a signed-in account for each test; screens is built from this rule, and
     * Kotlin initialises properties in declaration order, so start must stay above it.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    private val screens = TripScreens(start)

    private fun settings(): PreferencesActivity {
        val main = screens.launcher()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        // row() is evaluated again on each poll, because the SETTINGS section holder may not be
        // attached yet right after the tab switch; only shown RecyclerViews are searched, and only
        // their attached children count.
        fun row() = screens.views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.SETTINGS }
        screens.waitFor { row() != null }
        row()!!.itemView.performClick()
        return screens.next(main, PreferencesActivity::class.java)
    }

    /**
     * Takes the only PreferenceFragmentCompat on the screen (single() throws if there are none or
     * several), finds the preference whose key equals the title string, clicks it, and returns the
     * activity of [type] that the click started.
     */
    private fun <A : DisplaySettingsActivity> open(settings: PreferencesActivity, title: Int, type: Class<A>): A {
        settings.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
            .findPreference<Preference>(settings.getString(title))!!.performClick()
        return screens.next(settings, type)
    }

    /**
     * The screen must host exactly one DisplaySettingsFragment; its view holds the toolbar and its
     * adapter holds the rows.
     */
    private fun fragment(screen: DisplaySettingsActivity) = screen.supportFragmentManager.fragments.filterIsInstance<DisplaySettingsFragment>().single()

    /** Back asks whether to leave without saving; its OK leaves. */
    private fun backAndLeave(settings: PreferencesActivity, screen: DisplaySettingsActivity) {
        // Back must not finish the screen directly: the exit dialog is looked up by its tag after
        // the idle, so it has to be shown by then.
        screen.onBackPressed()
        screens.idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("EXIT_BACK_DIALOG_TAG") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screens.idle()
        assertTrue(screen.isFinishing)
        // Returns control to the preferences screen, so the next open() clicks on it.
        screens.back(screen, settings)
    }

    /** The toolbar's Save stores the rows and closes the screen, with no exit question. */
    private fun saveAndLeave(settings: PreferencesActivity, screen: DisplaySettingsActivity) {
        // performIdentifierAction returns true only if the item was handled; the Save item's id
        // here is menu_refresh.
        assertTrue(fragment(screen).requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_refresh, 0))
        screens.idle()
        assertTrue(screen.isFinishing)
        // No exit dialog under that tag shows that the save path leaves without asking.
        assertNull(screen.supportFragmentManager.findFragmentByTag("EXIT_BACK_DIALOG_TAG"))
        screens.back(screen, settings)
    }

    @Test
    fun saveAndBackLeaveTheScreensAndTheTripScreenListsEachRowOnce() {
        val settings = settings()
        // Each round opens a fresh vehicle display screen from the same preferences screen, Back
        // first and then Save.
        backAndLeave(settings, open(settings, R.string.vehicle_display_settings, DisplaySettingsActivity::class.java))
        saveAndLeave(settings, open(settings, R.string.vehicle_display_settings, DisplaySettingsActivity::class.java))

        val trip = open(settings, R.string.trip_display_settings, TripDisplaySettingsActivity::class.java)
        val rows = fragment(trip).adapter
        // The adapter fills after the screen opens, so wait for any item before reading it.
        screens.waitFor { rows.items.isNotEmpty() }
        // Compares the definitions of the visible rows, in adapter order, with the TRIP default
        // list; a row shown twice would make the lists differ in length.
        assertEquals(DisplaySettingsType.TRIP.defaultVisible, rows.items.filterIsInstance<DisplaySettingsElemItem>().filter { it.elem.isVisible }.map { it.elem.definition })
        backAndLeave(settings, trip)
        saveAndLeave(settings, open(settings, R.string.trip_display_settings, TripDisplaySettingsActivity::class.java))
    }
}
