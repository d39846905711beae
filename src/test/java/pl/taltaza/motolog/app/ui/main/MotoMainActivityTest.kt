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

    @get:Rule val start = AppStartRule()

    @Test
    fun aSignedOutStartOpensOnboardingAndFinishes() {
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)
    }
}
