package app.di3

import app.api.ApiException
import app.user2.AppUser
import com.google.firebase.auth.FirebaseAuth
import g6.T_2
import g6.h0_2
import logging.ErrorLogger
import okhttp3.Interceptor

class FirebaseInterceptor(
    private val settings: AppUser,
    private val tokenHelper: AppModule,
) : T_2 {

    override fun a(chain: Interceptor.Chain): h0_2 {
        val request = chain.e
        val builder = request.c()
        var user = FirebaseAuth.getInstance().f
        // A signed-in user whose id differs from settings.userId is treated as signed out, so the
        // url stays unchanged.
        if (user != null && user.R() != settings.userId) {
            user = null
        }
        var idToken: String? = null

        // The token is passed as the "auth" query parameter of the request url
        if (user != null) {
            idToken = tokenHelper.fetchIdToken(user)
            val httpUrl = request.b_3.f()
            httpUrl.a("auth", idToken)
            builder.a = httpUrl.b()
        }

        var response: h0_2? = null
        try {
            response = chain.b(builder.a())
        } catch (e: Exception) {
            ErrorLogger.log(e, "Error in FirebaseInterceptor: ${e.message} url: ${request.b_3}")
            throw e
        }

        if (!response.e()) {
            // use closes the response as the throw leaves the block; the exception is built from
            // response.c with response.d as code.
            response.use { response ->
                throw ApiException(
                    response.c
                ).apply {
                    code = response.d
                }
            }
        }

        return response
    }
}
