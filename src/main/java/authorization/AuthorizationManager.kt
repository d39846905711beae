package authorization

import javax.inject.Inject
import javax.inject.Provider
import session.TokenProvider

/** Hands out the signed-in user's tokens for the backend. */
class AuthorizationManager @Inject constructor(val tokenProvider: Provider<TokenProvider>)
