/*
 * Handles a failed sign-in task. Kind 0 logs the exception as a signInWithCredential failure and
 * any other kind as a createUserWithEmailAndPassword failure. Both then pass the exception and
 * callback to AuthManager.mapAuthError.
 */
package app.auth3

import app.logging.logError
import com.google.android.gms.tasks.OnFailureListener

class AuthFailureListener(private val service: AuthManager, private val callback: (Any?) -> Any?, private val kind: Int) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                logError(exception, "signInOrCreateAccount | signInWithCredential | failure")
                AuthManager.mapAuthError(exception, callback)
            }
            else -> {
                logError(exception, "signInOrCreateAccount | createUserWithEmailAndPassword | failure")
                AuthManager.mapAuthError(exception, callback)
            }
        }
    }
}
