/*
 * Checks two More-tab actions by handing menu sections straight to MainNavigationHandler on a real
 * main activity, without tapping any row. main builds and sets up the activity, then drains the
 * main looper. Logout is judged by the FirebaseAuth current user, and About by the started intent
 * and the texts of the activity that intent names.
 */
package app.navigation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import menu.MenuSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.about.MotoAboutActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity

/** The account and help rows of the More tab, as the main screen handles them. */
@RunWith(RobolectricTestRunner::class)
class MoreMenuSectionsTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun main(): MotoMainActivity {
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Draining the main looper runs work posted during setup before the test acts.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Collects every TextView's text depth first; views that are neither text views nor groups add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun logOutSignsTheUserOut() {
        val activity = main()
        assertNotNull(FirebaseAuth.getInstance().currentUser)

        // The handler gets the activity and 0; idling afterwards lets the sign-out finish before
        // the user is checked.
        MainNavigationHandler(activity, 0).accept(MenuSection.LOGOUT)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aboutOpensThePageWithTheAppVersion() {
        val activity = main()
        MainNavigationHandler(activity, 0).accept(MenuSection.ABOUT)
        // The handler starts the about page as a new activity, so the shadow has recorded its
        // intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MotoAboutActivity::class.java.name, intent.component!!.className)

        val about = Robolectric.buildActivity(MotoAboutActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Any text on the page containing the version string passes.
        assertTrue(texts(about.window.decorView).any { it.contains("3.23.66") })
    }
}
