/*
 * Signs a user in with Firebase Authentication and turns the outcome into AuthState values for a
 * sink `s` supplied by the caller. signIn either creates an email/password account or signs in
 * with a credential. It then hands success and failure to listener objects, each built with a
 * numeric kind. refreshCurrentUser calls signIn only when the current user is anonymous and its
 * token refreshes. mapAuthError sorts exceptions into a conflict, an invalid-credentials state or
 * a generic failure, and may make a second network call before it reports.
 */
package app.auth3

import android.content.Context
import app.fuel.PreferenceStore
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthActionCodeException as ActionCodeException
import com.google.firebase.auth.FirebaseAuthEmailException as EmailException
import com.google.firebase.auth.FirebaseAuthException as AuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException as InvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException as InvalidUserException
import com.google.firebase.auth.FirebaseAuthMissingActivityForRecaptchaException as MissingActivityForRecaptchaException
import com.google.firebase.auth.FirebaseAuthMultiFactorException as MultiFactorException
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException as RecentLoginRequiredException
import com.google.firebase.auth.FirebaseAuthUserCollisionException as FailureInfo
import com.google.firebase.auth.FirebaseAuthWebException as WebException
import dagger.Lazy
import javax.inject.Inject

class AuthManager @Inject constructor(val ctx: Context, val rxPref: Lazy<PreferenceStore>) {
    fun signIn(credentialProvider: CredentialProvider, s: (Any?) -> Any?, callback: () -> Any?): Task<*> =
            if(credentialProvider is MotoAuthCredentialPassword && !credentialProvider.exists) {
                FirebaseAuth.getInstance().createUserWithEmailAndPassword(credentialProvider.email, credentialProvider.password)
                        .addOnSuccessListener { AuthResultHandler(callback, s, 0).invoke(it) }
                        .addOnFailureListener(AuthFailureListener(this, s, 1))
            } else {
                FirebaseAuth.getInstance().signInWithCredential(credentialProvider.getCredential())
                        .addOnSuccessListener { AuthResultHandler(callback, s, 1).invoke(it) }
                        .addOnFailureListener(AuthFailureListener(this, s, 0))
            }

    /**
     * If there is no current user or it is not anonymous, the callback runs at once and no task is
     * started. Otherwise the anonymous user's id is kept (StringSinkAction) while signing in with
     * the credential, so its data can be taken over.
     */
    fun refreshCurrentUser(credentialProvider: CredentialProvider, s: (Any?) -> Any?) {
        { s(AnonymousConflictState.INSTANCE) }.let { callback ->
            FirebaseAuth.getInstance().currentUser?.let { user ->
                if (user.isAnonymous) user else null
            }?.let { user ->
                user.getIdToken(true)
                        .addOnSuccessListener { signIn(credentialProvider, s, StringSinkAction(this, user.uid, 0)) }
                        .addOnFailureListener { callback.invoke() }
            } ?: callback.invoke()
        }
    }

    companion object {
        @JvmStatic
        fun mapAuthError(e: Exception, s: (Any?) -> Any?) {
            e::class.simpleName
            // Branch order matters here. The user-collision and invalid-credentials exceptions are
            // FirebaseAuthException subclasses, so testing AuthException before them would send
            // them to the generic failure state.
            when (e) {
                is FailureInfo -> {
                    if (e.email != null) {
                        // When the email is known, the sign-in methods already registered for it
                        // are looked up. If that lookup fails, the conflict is still reported,
                        // with a null method list.
                        FirebaseAuth.getInstance().fetchSignInMethodsForEmail(e.email)
                                .addOnSuccessListener { s.invoke(NotSignedInLoggedOutSignInConflict(e.email, it.signInMethods)) }
                                .addOnFailureListener { s.invoke(NotSignedInLoggedOutSignInConflict(e.email, null)) }
                    } else s.invoke(NotSignedInLoggedOutSignInConflict(e.email, null))
                }
                is InvalidCredentialsException -> s.invoke(LoggedOutInvalidCredentialState.INSTANCE)
                // Known auth exceptions are reported the same way as any other failure
                is ActionCodeException, is EmailException, is InvalidUserException, is MissingActivityForRecaptchaException,
                is MultiFactorException, is RecentLoginRequiredException, is WebException, is AuthException -> s.invoke(NotSignedInLoggedOutSignInFailed(e))
                else -> s.invoke(NotSignedInLoggedOutSignInFailed(e))
            }
        }
    }
}
