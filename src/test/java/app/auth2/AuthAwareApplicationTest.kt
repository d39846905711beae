/*
 * Tests how AuthAwareApplication follows Firebase auth state, using a subclass that records each
 * signed-in and signed-out hook call. Robolectric starts RecordingApplication as the test
 * application through @Config. Each test ends signed out, so the next one starts with no auth
 * user.
 */
package app.auth2

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.di2.ActivityComponent
import app.di2.AppComponent3
import app.user2.AppUser2
import app.user2.AuthStateHolder
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

/** The application the start path runs on, with its graph builders left out. */
class RecordingApplication : AuthAwareApplication() {
    val signedIn = ArrayList<AppUser2>()
    val signedOut = ArrayList<AppUser2>()

    override fun onUserSignedIn(appUser: AppUser2) { signedIn.add(appUser) }
    override fun onUserSignedOut(appUser: AppUser2) { signedOut.add(appUser) }

    /**
     * These builders throw, so a test fails if signing in or out ever goes as far as building an
     * account, activity or user graph; only the app graph is built, as an empty one.
     */
    override fun createAccountComponent(component: AppComponent3, appUser: AppUser2): Any = throw UnsupportedOperationException()
    override fun createActivityComponent(component: ActivityComponent, activity: FragmentActivity): MotoActivityComponent = throw UnsupportedOperationException()
    override fun createAppComponent(app: AuthAwareApplication, stateHolder: AuthStateHolder): AppComponent3 = object : AppComponent3 {}
    override fun createUserComponent(component: Any): ActivityComponent = throw UnsupportedOperationException()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = RecordingApplication::class)
class AuthAwareApplicationTest {

    private val app get() = ApplicationProvider.getApplicationContext<Application>() as RecordingApplication

    @After
    fun signOut() {
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun noAuthUserResolvesToSignedOut() {
        // With no Firebase user, resolveCurrentUser gives the shared SIGNED_OUT_USER, compared
        // here by equals.
        assertEquals(AppUser2.SIGNED_OUT_USER, app.resolveCurrentUser())
    }

    @Test
    fun signInThenSignOutReachTheHooksThroughTheAuthListener() {
        // onCreate registered the application's auth state listener (a Firebase app exists).
        FirebaseAuth.getInstance().signInAnonymously()
        // The anonymous sign-in has already reached the listener by this point, so the holder's
        // user and the single hook call can be checked at once.
        val user = app.userHolder.currentUser
        assertTrue(user.anonymous)
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, user.userId)
        assertEquals(listOf(user), app.signedIn)

        FirebaseAuth.getInstance().signOut()
        assertEquals(listOf(user), app.signedOut)
        // After sign-out the holder's state is the signed-out user again, not the last signed-in
        // one.
        assertEquals(AppUser2.SIGNED_OUT_USER, app.userHolder.state.value)
    }

    @Test
    fun sameUserAgainSkipsTheHooksUnlessForced() {
        FirebaseAuth.getInstance().signInAnonymously()
        // By now one sign-in hook call has happened. Passing the same user with false adds none,
        // true runs the hook again, and no sign-out hook runs either way.
        val user = app.resolveCurrentUser()
        assertEquals(1, app.signedIn.size)
        app.setCurrentUser(user, false)
        assertEquals(1, app.signedIn.size)
        app.setCurrentUser(user, true)
        assertEquals(2, app.signedIn.size)
        assertFalse(app.signedOut.isNotEmpty())
    }
}
