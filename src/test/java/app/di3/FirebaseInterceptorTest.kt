/*
 * Puts the app module's user interceptor in front of a recording interceptor that refuses every
 * call with 401. It checks that the request carried the signed-in user's token in its auth query
 * parameter. It also checks that the refusal surfaced as an ApiException with the response's code
 * and message.
 */
package app.di3

import app.api.ApiException
import app.user2.AppUser2
import com.google.firebase.auth.FirebaseAuth
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class FirebaseInterceptorTest {

    @Test
    fun databaseRequestCarriesTheTokenAsAuthAndARefusalBecomesApiException() {
        val user = FirebaseAuth.getInstance().signInAnonymously().result.user
        var sent: Request? = null
        // The database's REST endpoint is answered here: it refuses the request with 401.
        val client = OkHttpClient.Builder()
            .addInterceptor(AppModule().provideUserInterceptor(AppUser2(user.uid, "User")))
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                    .body("".toResponseBody()).build()
            }
            .build()

        // The token is awaited, which Play services' Tasks refuse on the main thread.
        val error = Executors.newSingleThreadExecutor().submit<Throwable> {
            try {
                client.newCall(Request.Builder().url("http://127.0.0.1:9000/users/1.json").build()).execute()
                // This is returned, not thrown, when no exception came; the as ApiException cast
                // after get() then fails the test with a ClassCastException.
                AssertionError("no ApiException")
            } catch (e: ApiException) {
                e
            }
        }.get() as ApiException

        // The token travels in the URL's auth query parameter, not in a header.
        assertEquals("local-token:" + user.uid, sent!!.url.queryParameter("auth"))
        assertEquals(401, error.code)
        // The exception's message is the response's status message.
        assertEquals("Unauthorized", error.message)
    }
}
