/*
 * Authenticates outgoing OkHttp requests by appending the Firebase user's ID token to the url, and
 * converts unsuccessful responses into ApiException. The current Firebase user is dropped when its
 * uid differs from the stored settings user, so only that user's token, fetched through AppModule,
 * is sent. Exceptions thrown while sending are logged with the url and rethrown.
 */
package app.di3

import app.api.ApiException
import app.logging.logError
import app.user2.AppUser
import app.user2.AppUser2
import com.google.firebase.auth.FirebaseAuth
import okhttp3.Interceptor
import okhttp3.Response

class FirebaseInterceptor(
    private val settings: AppUser,
    private val tokenHelper: AppModule,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        var user = FirebaseAuth.getInstance().currentUser
        // A user whose uid differs is treated like no signed-in user, so the url is left
        // unchanged.
        if (user != null && user.uid != (settings as AppUser2).userId) {
            user = null
        }
        var idToken: String? = null

        // The token is passed as the "auth" query parameter of the request url
        if (user != null) {
            idToken = AppModule.fetchIdToken(user)
            val httpUrl = request.url.newBuilder()
            httpUrl.addQueryParameter("auth", idToken)
            builder.url(httpUrl.build())
        }

        var response: Response? = null
        try {
            response = chain.proceed(builder.build())
        } catch (e: Exception) {
            // request.url is the url from before the token was added, so the logged url carries no
            // auth parameter.
            logError(e, "Error in FirebaseInterceptor: ${e.message} url: ${request.url}")
            throw e
        }

        if (!response.isSuccessful) {
            // The exception is thrown inside use, so the response is closed before the
            // ApiException, carrying the status message and code, reaches the caller.
            response.use { response ->
                throw ApiException(
                    response.message
                ).apply {
                    code = response.code
                }
            }
        }

        return response
    }
}
