package app.di3

import app.api.ApiException
import app.user2.AppUser
import com.google.firebase.auth.FirebaseAuth
import g6.T_2
import g6.h0_2
import logging.ErrorLogger
import okhttp3.Interceptor

class ApiTokenInterceptor(
    private val settings: AppUser,
    private val tokenHelper: AppModule,
    private val installationId: String,
) : T_2 {
    override fun a(chain: Interceptor.Chain): h0_2 {
        val request = chain.e
        val builder = request.c()
        var idToken: String? = null
        val user = FirebaseAuth.getInstance().f
        // A token is only attached for the signed-in user that matches the stored settings
        if (user != null && user.R() == settings.userId) {
            idToken = tokenHelper.fetchIdToken(user)
        }
        // Both headers depend on a non-empty token, so a null or empty token sends the request
        // with neither, not even the installation id.
        if (idToken?.isNotEmpty() == true) {
            builder.c.a("x-firebase-id-token", idToken)
            builder.c.a("x-installation-id", installationId)
        }

        var response: h0_2? = null
        try {
            response = chain.b(builder.a())
        } catch (e: Exception) {
            ErrorLogger.log(e, "Error in BeInterceptor: ${e.message} url: ${request.b_3}")
            throw e
        }

        // Failed responses never reach the caller; they surface as ApiException with response.d as
        // code.
        if (!response.e()) {
            // Release the failed response before reporting its status code
            response.use { }
            throw ApiException().apply {
                code = response.d
            }
        }

        return response
    }
}
