/*
 * Runs the API token interceptor in an OkHttp client whose next interceptor records the request
 * and answers it itself, so nothing leaves the process. One test signs in and checks the token and
 * installation headers, plus the error raised for a refused answer. The other gives the
 * interceptor a user who is not the signed-in one and expects no headers.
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
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ApiTokenInterceptorTest {

    @Test
    fun signedInUsersRequestCarriesItsTokenAndAFailedAnswerBecomesApiException() {
        val user = FirebaseAuth.getInstance().signInAnonymously().result.user
        var sent: Request? = null
        // The backend is answered here: it sees the request and refuses it with 403.
        val client = OkHttpClient.Builder()
            .addInterceptor(ApiTokenInterceptor(AppUser2(user.uid, "User"), AppModule(), "installation-1"))
            .addInterceptor { chain ->
                sent = chain.request()
                // The canned answer ends the chain here; sent holds the request as the token
                // interceptor passed it on.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(403).message("Forbidden")
                    .body("".toResponseBody()).build()
            }
            .build()

        // The token is awaited, which Play services' Tasks refuse on the main thread.
        val error = Executors.newSingleThreadExecutor().submit<Throwable?> {
            try {
                client.newCall(Request.Builder().url("http://127.0.0.1:8080/v1/vehicles").build()).execute()
                // null means the call returned without an ApiException, which the as?/?: fail
                // below reports; any other exception comes out of get() wrapped in an
                // ExecutionException.
                null
            } catch (e: ApiException) {
                e
            }
        }.get() as? ApiException ?: run { fail("no ApiException"); return }

        // The exception carries the refusal's status code.
        assertEquals(403, error.code)
        assertEquals("local-token:" + user.uid, sent!!.header("x-firebase-id-token"))
        assertEquals("installation-1", sent!!.header("x-installation-id"))
    }

    @Test
    fun anotherUsersSessionSendsNoToken() {
        // A user is signed in, but the interceptor is given a different id, someone-else.
        FirebaseAuth.getInstance().signInAnonymously()
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(ApiTokenInterceptor(AppUser2("someone-else", "User"), AppModule(), "installation-1"))
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("".toResponseBody()).build()
            }
            .build()

        Executors.newSingleThreadExecutor().submit {
            client.newCall(Request.Builder().url("http://127.0.0.1:8080/v1/vehicles").build()).execute().close()
        }.get()

        // With the ids differing, neither header is on the request that went out.
        assertNull(sent!!.header("x-firebase-id-token"))
        assertNull(sent!!.header("x-installation-id"))
    }
}
