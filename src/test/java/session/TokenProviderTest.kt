/*
 * Checks that TokenProvider gives the signed-in user's token while a user is signed in, and no
 * token after sign-out. Each call and its blocking get() run on a separate single-thread executor.
 */
package session

import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TokenProviderTest {

    @Test
    fun givesTheSignedInUsersTokenAndNoneWhenSignedOut() {
        val provider = TokenProvider()
        val background = Executors.newSingleThreadExecutor()
        // Reads the sign-in task's result directly, without waiting.
        val user = FirebaseAuth.getInstance().signInAnonymously().result.user

        // The expected token is "local-token:" followed by the user's uid.
        assertEquals("local-token:" + user.uid, background.submit<String?> { provider.accessToken().get() }.get())

        FirebaseAuth.getInstance().signOut()
        // After sign-out, the same provider returns a null token.
        assertNull(background.submit<String?> { provider.accessToken().get() }.get())
    }
}
