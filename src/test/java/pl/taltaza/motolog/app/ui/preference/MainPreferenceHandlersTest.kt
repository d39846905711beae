/*
 * Checks two handlers on the settings screen reached through the More tab. settings() starts the
 * main activity and switches to More. It waits for the SETTINGS section row in any visible
 * RecyclerView, clicks it, and builds the PreferencesActivity from the recorded intents. The test
 * then clicks the Units preference to confirm it starts UnitsPreferenceActivity. Finally it
 * chooses a theme entry that differs from the current one and checks that ThemeProvider now
 * reports it.
 */
package pl.taltaza.motolog.app.ui.preference

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import component.Graph
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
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

/** More → Settings: the Units row opens the units screen, the theme row's choice is the app's theme (PreferenceHandler). */
@RunWith(RobolectricTestRunner::class)
class MainPreferenceHandlersTest {
    /**
     * The rule starts the app without the signed-in option. The test signs in anonymously itself
     * before opening the screens.
     */
    @get:Rule val start = AppStartRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls check every 20 ms for up to 30 seconds, idling the looper each time. It then asserts
     * check once more, so a timeout fails the test.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        assertTrue(check())
    }

    /**
     * Flattens a view tree depth-first, with each parent before its children, so filterIsInstance
     * can search every view under a root.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun settings(): PreferenceFragmentCompat {
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        idle()
        // Collects the view holders of attached children in every shown RecyclerView and returns
        // the first section holder for SETTINGS. It returns null until that row is bound.
        fun row() = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.SETTINGS }
        // The More list fills asynchronously, so the row may not exist right after the tab switch.
        waitFor { row() != null }
        row()!!.itemView.performClick()
        var intent: Intent? = null
        val until = System.currentTimeMillis() + 30_000
        while (intent == null && System.currentTimeMillis() < until) {
            idle()
            // generateSequence drains the recorded intents until nextStartedActivity returns null.
            // Intents for other activities are consumed and dropped, and the loop repeats until a
            // PreferencesActivity intent shows up or 30 seconds pass.
            intent = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == PreferencesActivity::class.java.name }
        }
        val settings = Robolectric.buildActivity(PreferencesActivity::class.java, intent).setup().get()
        idle()
        // single fails if the screen hosts no PreferenceFragmentCompat or more than one.
        return settings.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
    }

    @Test
    fun unitsOpensTheUnitsScreenAndTheThemeChosenIsTheAppsTheme() {
        // Signs in before the settings screen is built, so the account graph used below belongs to
        // a signed-in user.
        FirebaseAuth.getInstance().signInAnonymously()
        val fragment = settings()
        fragment.findPreference<Preference>(fragment.getString(R.string.sample_units))!!.performClick()
        // The click only records a start, which the shadow exposes as the next started intent.
        assertEquals(UnitsPreferenceActivity::class.java.name, shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)

        // The ThemeProvider is read from the current account graph, the one whose current theme is
        // asserted.
        val themes = (start.app.currentAccountComponent() as Graph).get(ThemeProvider::class.java) as ThemeProvider
        val row = fragment.findPreference<ListPreference>(fragment.getString(R.string.pref_key_app_themes))!!
        // Chooses the first stored value that differs from the current theme's id, so the
        // assertion can only pass if the theme really changed. first throws if the list holds only
        // the current theme.
        val other = row.entryValues.map { it.toString() }.first { it != themes.getCurrentTheme().id.toString() }
        // as the row's list dialog does with the tapped entry
        if (row.callChangeListener(other)) row.value = other
        // Lets any main-thread work queued by the listener run before the theme is read.
        idle()
        assertEquals(other, themes.getCurrentTheme().id.toString())
    }
}
