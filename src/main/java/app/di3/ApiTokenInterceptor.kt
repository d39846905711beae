/*
 * Adds Firebase identity headers to outgoing OkHttp requests and turns unsuccessful HTTP responses
 * into ApiException. The interceptor reads the current Firebase user, and only when its uid
 * matches the stored settings user does it fetch an ID token through AppModule. That token is sent
 * together with the installation id, while errors thrown while sending are logged with the request
 * url and rethrown.
 */
package app.di3

import app.api.ApiException
import app.logging.logError
import app.user2.AppUser
import app.user2.AppUser2
import com.google.firebase.auth.FirebaseAuth
import okhttp3.Interceptor
import okhttp3.Response

class ApiTokenInterceptor(
    private val settings: AppUser,
    private val tokenHelper: AppModule,
    private val installationId: String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        var idToken: String? = null
        val user = FirebaseAuth.getInstance().currentUser
        // A token is only attached for the signed-in user that matches the stored settings
        if (user != null && user.uid == (settings as AppUser2).userId) {
            idToken = AppModule.fetchIdToken(user)
        }
        // Both headers are skipped when the token is null or empty, so the request then goes out
        // without them.
        if (idToken?.isNotEmpty() == true) {
            builder.addHeader("x-firebase-id-token", idToken)
            builder.addHeader("x-installation-id", installationId)
        }

        var response: Response? = null
        try {
            response = chain.proceed(builder.build())
        } catch (e: Exception) {
            logError(e, "Error in BeInterceptor: ${e.message} url: ${request.url}")
            throw e
        }

        // Any non-2xx status ends in an ApiException carrying only the status code, so callers
        // never receive a failed response.
        if (!response.isSuccessful) {
            // Release the failed response before reporting its status code
            response.use { }
            throw ApiException().apply {
                code = response.code
            }
        }

        return response
    }
}
