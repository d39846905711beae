/*
 * Tests AuthManager.signIn with email and password credentials, collecting every state it passes
 * to the report callback in order. The main looper is idled after each call, so results posted to
 * the main thread reach the list before the assertions run. Each test starts and ends signed out
 * with no Timber trees planted.
 */
package app.auth3

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.fuel.PreferenceStore
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import timber.log.Timber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in from the onboarding form: the states AuthManager reports for each answer of the sign-in service. */
@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The store lambda throws, so a test fails if signIn reads it; every credential used here is
     * an email one.
     */
    private val manager = AuthManager(context) { error("the store is read only when an anonymous user signs in") }
    private val states = mutableListOf<Any?>()
    private val report: (Any?) -> Any? = { states += it }

    @Before
    @After
    fun signedOut() {
        // Crash reports need the Firebase app, which Robolectric never starts (it runs no providers).
        Timber.uprootAll()
        FirebaseAuth.getInstance().signOut()
    }

    private fun signIn(email: String, password: String, exists: Boolean) {
        // The third flag tells whether the account already exists: false creates it, true signs
        // into it, as the first test shows.
        manager.signIn(MotoAuthCredentialPassword(email, password, exists), report) { Unit }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aNewAccountSignsInAndThatAccountSignsInAgain() {
        signIn("new@example.com", "secret1", exists = false)
        assertEquals(listOf<Any?>(SignedInState.INSTANCE), states)
        assertEquals("new@example.com", FirebaseAuth.getInstance().currentUser?.email)

        FirebaseAuth.getInstance().signOut()
        signIn("new@example.com", "secret1", exists = true)
        assertEquals(listOf<Any?>(SignedInState.INSTANCE, SignedInState.INSTANCE), states)
    }

    @Test
    fun aWrongPasswordOrATakenAddressIsReportedAndLeavesTheUserSignedOut() {
        signIn("taken@example.com", "secret1", exists = false)
        FirebaseAuth.getInstance().signOut()
        states.clear()

        // The account made just before now exists, so a wrong password gives the
        // invalid-credential state as the only state since the clear.
        signIn("taken@example.com", "wrong", exists = true)
        assertEquals(listOf<Any?>(LoggedOutInvalidCredentialState.INSTANCE), states)

        // creating the account again: the conflict names the sign-in method the address already has
        signIn("taken@example.com", "other1", exists = false)
        shadowOf(Looper.getMainLooper()).idle()
        // Index 1 is the conflict, because index 0 still holds the wrong-password state from the
        // step before.
        assertEquals(
            NotSignedInLoggedOutSignInConflict("taken@example.com", listOf(EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD)),
            states[1])
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
