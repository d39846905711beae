package app.auth3

import android.content.Context
import app.actions.ActionCallback
import app.auth.DispatchFailureListener
import app.auth.DispatchSuccessListener
import app.callbacks2.DispatchingAction
import app.callbacks2.TaskLambda
import app.fuel.PreferenceStore
import app.fuel2.CompositeLambda
import app.lambda.ActionLambda
import app.task2.ActionCodeException
import app.task2.AuthException
import app.task2.EmailException
import app.task2.FailureInfo
import app.task2.InvalidCredentialsException
import app.task2.InvalidUserException
import app.task2.MissingActivityForRecaptchaException
import app.task2.MultiFactorException
import app.task2.RecentLoginRequiredException
import app.task2.WebException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import dagger.Lazy
import javax.inject.Inject

/**
 * Runs sign-in and refresh on FirebaseAuth and reports each outcome to the given TaskLambda.
 */
class AuthManager @Inject constructor(val ctx: Context, val rxPref: Lazy<PreferenceStore>) {
    /**
     * A password credential marked as not existing goes through a separate email and password
     * call; every other provider signs in with its AuthCredential. The 0/1 indices tell the shared
     * listeners which path ran.
     */
    fun signIn(credentialProvider: CredentialProvider, s: TaskLambda, callback: ActionCallback): Task<*> =
            if(credentialProvider is MotoAuthCredentialPassword && !credentialProvider.exists) {
                FirebaseAuth.getInstance().a(credentialProvider.email, credentialProvider.password)
                        .addOnSuccessListener(DispatchSuccessListener(IndexedCallback(callback, s, 0), 7))
                        .addOnFailureListener(AuthFailureListener(this, s, 1))
            } else {
                FirebaseAuth.getInstance().f(credentialProvider.getCredential())
                        .addOnSuccessListener(DispatchSuccessListener(IndexedCallback(callback, s, 1), 2))
                        .addOnFailureListener(AuthFailureListener(this, s, 0))
            }

    /**
     * If f is null or S() is false, the callback runs at once and no task is started.
     */
    fun refreshCurrentUser(credentialProvider: CredentialProvider, s: TaskLambda) {
        DispatchingAction(s, 2).let { callback ->
            FirebaseAuth.getInstance().f?.let { user ->
                if (user.S()) user else null
            }?.let { user ->
                FirebaseAuth.getInstance(user.Y()).i(user, true)
                        .addOnSuccessListener(DispatchSuccessListener(CompositeLambda(callback, this, credentialProvider, s, 3), 6))
                        .addOnFailureListener(DispatchFailureListener(callback, 6))
            } ?: callback.invoke()
        }
    }

    companion object {
        @JvmStatic
        fun mapAuthError(e: Exception, s: TaskLambda) {
            e::class.simpleName
            // The first matching branch wins, so keep the specific cases above the broad
            // AuthException branch.
            when (e) {
                is FailureInfo -> {
                    // With an email, the available methods are fetched first, and FailureHandler
                    // kind 0 covers a failed lookup. Without one, the conflict is reported with
                    // null methods.
                    if (e.email != null) {
                        FirebaseAuth.getInstance().fetchSignInMethodsForEmail(e.email)
                                .addOnSuccessListener(DispatchSuccessListener(ActionLambda(5, s, e), 4))
                                .addOnFailureListener(FailureHandler(0, s, e))
                    } else s.invoke(NotSignedInLoggedOutSignInConflict(e.email, null))
                }
                is InvalidCredentialsException -> s.invoke(SignInInvalidCredentials)
                // Known auth exceptions are reported the same way as any other failure
                is ActionCodeException, is EmailException, is InvalidUserException, is MissingActivityForRecaptchaException,
                is MultiFactorException, is RecentLoginRequiredException, is WebException, is AuthException -> s.invoke(NotSignedInLoggedOutSignInFailed(e))
                else -> s.invoke(NotSignedInLoggedOutSignInFailed(e))
            }
        }
    }
}
