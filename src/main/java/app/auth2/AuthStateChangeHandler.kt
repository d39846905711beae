/*
 * Forwards every Firebase auth state change to the application, resolving and publishing the user
 * without forcing.
 */
package app.auth2

import com.google.firebase.auth.FirebaseAuth

class AuthStateChangeHandler(val app: AuthAwareApplication) :
    FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        app.setCurrentUser(app.resolveCurrentUser(), false)
    }
}
