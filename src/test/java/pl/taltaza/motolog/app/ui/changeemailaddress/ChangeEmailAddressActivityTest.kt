/*
 * Robolectric tests of ChangeEmailAddressActivity, with AppStartRule supplying the started
 * application. Each test creates its account with FirebaseAuth, which leaves that account as the
 * current user, opens the screen with open(), acts through its views and idles the main looper. It
 * then checks the current user's address, the latest toast and whether the activity is finishing.
 */
package pl.taltaza.motolog.app.ui.changeemailaddress

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.di2.UiComponent
import app.user2.AuthStateHolder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUserMetadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R

/** The change e-mail screen, as the settings menu's "change e-mail" entry (MenuClickHandler) starts it. */
@RunWith(RobolectricTestRunner::class)
class ChangeEmailAddressActivityTest {

    @get:Rule
    val start = AppStartRule()

    // each test has its own addresses: the sign-in stand-in keeps its accounts for the whole process
    private val auth get() = FirebaseAuth.getInstance()

    /**
     * Runs every task already queued on the main looper, so posted UI work is done before the next
     * step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): ChangeEmailAddressActivity {
        val activity = Robolectric.buildActivity(ChangeEmailAddressActivity::class.java).setup().get()
        // Lets work posted while the screen starts run before the test touches its views.
        idle()
        return activity
    }

    private fun typeNewAddress(activity: ChangeEmailAddressActivity, address: String) {
        activity.findViewById<EditText>(R.id.new_email_input)!!.setText(address)
        // Taps the button that submits the typed address; the idle after it lets the result reach
        // the screen.
        activity.findViewById<Button>(R.id.new_email_button)!!.performClick()
        idle()
    }

    @Test
    fun newAddressReplacesTheOldOneAndClosesTheScreen() {
        auth.createUserWithEmailAndPassword("change-1-old@example.com", "secret1")
        val activity = open()

        typeNewAddress(activity, "change-1-new@example.com")

        assertEquals("change-1-new@example.com", auth.currentUser!!.email)
        assertEquals(start.app.getString(R.string.action_result_done), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addressOfAnotherAccountIsRefusedAndTheScreenStays() {
        auth.createUserWithEmailAndPassword("change-2-taken@example.com", "secret1")
        // Created last, so this account is the current user, and the first account owns the
        // address typed below.
        auth.createUserWithEmailAndPassword("change-2-old@example.com", "secret1")
        val activity = open()

        typeNewAddress(activity, "change-2-taken@example.com")

        assertEquals("change-2-old@example.com", auth.currentUser!!.email)
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun signInOlderThanTwoMinutesAsksToSignInAgain() {
        auth.createUserWithEmailAndPassword("change-3@example.com", "secret1")
        // the user signed in three minutes ago
        auth.currentUser!!.javaClass.getDeclaredField("metadata").apply { isAccessible = true }
            .set(auth.currentUser, FirebaseUserMetadata(System.currentTimeMillis() - 3 * 60_000))
        // Opened only after the sign-in time is changed, so the screen reads the older time.
        val activity = open()
        // No address input means the screen shows the sign-in prompt instead of the form.
        assertNull(activity.findViewById(R.id.new_email_input))
        // Taken from the activity's UiComponent, so the check below reads the holder the screen
        // was built with.
        val userStore = (activity.component.value as UiComponent).get(AuthStateHolder::class.java) as AuthStateHolder

        activity.findViewById<Button>(R.id.sign_in_button)!!.performClick()
        idle()

        // signed out, and the main screen opens this screen again after the next sign-in
        assertNull(auth.currentUser)
        assertTrue(userStore.signedIn)
    }
}
