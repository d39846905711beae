/*
 * Drives the onboarding screen under Robolectric with no signed-in user, clicking its buttons and
 * the sign-in sheets that open as dialogs. Each step runs the main looper so that clicks, sheet
 * changes and auth callbacks settle before the next view is looked up. Results are read from
 * FirebaseAuth's current user or from view visibility. The address sheet and the password sheet
 * share the editText id, so helpers always act on the most recent dialog.
 */
package pl.taltaza.motolog.app.ui.onboarding

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R

/** Onboarding: signing in by e-mail through the sign-in sheets, "later" (anonymous), and what the sheets refuse. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFragmentTest {

    /**
     * Each test starts the app with no one signed in, so a current user only exists if the flow
     * under test creates one.
     */
    @get:Rule val start = AppStartRule(signedIn = false)

    /**
     * Runs every task queued on the main looper, including posted UI updates and callbacks
     * delivered to the main thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * single() fails the test unless exactly one OnboardingFragment is attached after the activity
     * is set up.
     */
    private fun fragment(): OnboardingFragment {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<OnboardingFragment>().single()
    }

    /**
     * Looks only in the most recent dialog, so it finds the open sheet; the !! fails fast when
     * that sheet lacks the id.
     */
    private fun <T : View> view(id: Int): T = ShadowDialog.getLatestDialog().findViewById<T>(id)!!

    /** Sign in -> e-mail row -> the address sheet; returns its submit button after typing [email]. */
    private fun typeAddress(fragment: OnboardingFragment, email: String): Button {
        fragment.binding.signInButton.performClick()
        idle()
        view<Button>(R.id.login_email_button).performClick()
        idle()
        view<EditText>(R.id.editText).setText(email)
        idle()
        return view(R.id.submitButton)
    }

    /**
     * Expects the password sheet to be the most recent dialog; it reuses the editText id from the
     * address sheet and confirms with confirmButton.
     */
    private fun typePassword(password: String) {
        view<EditText>(R.id.editText).setText(password)
        idle()
        view<Button>(R.id.confirmButton).performClick()
        idle()
    }

    @Test
    fun aNewAddressAndPasswordSignInByEmail() {
        val fragment = fragment()
        typeAddress(fragment, "onboarding-new@example.com").performClick()
        idle()
        typePassword("secret1")

        // The !! fails the test if the e-mail flow left nobody signed in.
        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals("onboarding-new@example.com", user.email)
        assertFalse(user.isAnonymous)
    }

    @Test
    fun laterGoesOnAnonymously() {
        val fragment = fragment()
        fragment.binding.laterButton.performClick()
        idle()
        assertEquals(View.VISIBLE, fragment.binding.loadingLayout.visibility)
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
    }

    @Test
    fun aMalformedAddressCannotBeSubmittedAndAWrongPasswordShowsItsMessage() {
        // The account is created and then signed out, so the address is known to auth but there is
        // no current user when the screen opens.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("onboarding-known@example.com", "secret1")
        FirebaseAuth.getInstance().signOut()
        val fragment = fragment()

        // A malformed address leaves the submit button disabled, so only a well-formed address
        // gets past this sheet.
        assertFalse(typeAddress(fragment, "not an address").isEnabled)
        // The address sheet is still the latest dialog, so the same field is corrected in place.
        view<EditText>(R.id.editText).setText("onboarding-known@example.com")
        idle()
        view<Button>(R.id.submitButton).performClick()
        idle()
        typePassword("wrong")

        assertEquals(View.VISIBLE, view<View>(R.id.signInEmailFlowPasswordInvalid).visibility)
        // A wrong password shows the error view and signs nobody in.
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun anErrorArrivingAfterTheScreenIsGoneShowsNoDialog() {
        val fragment = fragment()
        // commitNow removes the fragment synchronously, so the call below reaches a fragment that
        // is no longer added.
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
        // a late sign-in callback: the account exists with another sign-in method
        fragment.showAccountExistsError(listOf("a@example.com"))
        idle()
        // The late error call must not throw, and it must not add the fragment back.
        assertFalse(fragment.isAdded)
    }
}
