/*
 * Builds the launcher under Robolectric and checks both start paths. Signed out, it must start
 * onboarding and finish; signed in, it must show a tab that changes when the bottom bar selects
 * More.
 */
package pl.taltaza.motolog.app.ui.main

import android.content.Intent
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.onboarding.OnboardingActivity

/** The launcher: signed out it hands over to onboarding; signed in it shows the tabs and switches them. */
@RunWith(RobolectricTestRunner::class)
class MotoMainActivityTest {

    /**
     * The first test relies on the rule leaving no user signed in.
     */
    @get:Rule val start = AppStartRule()

    @Test
    fun aSignedOutStartOpensOnboardingAndFinishes() {
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSignedInStartShowsATabAndTheBottomBarSwitchesIt() {
        // Signs in before the launcher is built, so it starts on the signed-in path.
        FirebaseAuth.getInstance().signInAnonymously()
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        assertFalse(activity.isFinishing)
        val first = waitForShownTab(activity, null)

        activity.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        // Waits for a shown tab whose tag differs from the first one, then asserts that it
        // differs.
        assertNotEquals(first, waitForShownTab(activity, first))
    }

    /** The tab fragment shown in the container once the vehicle and tab streams have arrived (they start off the main thread). */
    private fun waitForShownTab(activity: MotoMainActivity, other: String?): String? {
        var shown: String? = null
        // Tries up to 100 times, 20 ms apart; if time runs out, it returns the last tag seen,
        // which may be null or still equal to other.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // The visible fragment in the container; hidden tab fragments are skipped.
            shown = activity.supportFragmentManager.fragments.firstOrNull { it.id == R.id.fragment_container && !it.isHidden }?.tag
            if (shown != null && shown != other) break
            Thread.sleep(20)
        }
        return shown
    }
}
