/*
 * Routes a Task failure to one of four handlings chosen by kind, casting target and payload to the
 * types that kind expects; a mismatched pairing throws ClassCastException at the cast. Kind 0
 * reports an email conflict, and kind 1 dismisses a bottom sheet and shows an invalid-email toast.
 * Kind 2 finishes an identity-provider sign-in with a failure result. Any other kind removes a
 * stored credential after certain errors and then returns to method choice.
 */
package app.auth3

import android.widget.Toast
import app.authutil.ApiClients
import app.authutil.AuthError
import app.callbacks2.TaskLambda
import app.credentials.AuthApis
import app.errors.RecoverableCollisionException
import app.handlers.CredentialSignInHandler
import app.handlers.IdpSignInHandler
import app.results.Results
import app.results.SignInCancelledException
import app.task2.AuthException
import app.task2.FailureInfo
import app.task2.IdpProvider
import app.task2.InvalidCredentialsException
import app.task2.InvalidUserException
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.internal.G_2
import com.google.android.gms.common.internal.H_2
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.bottomsheet.BottomSheetDialog
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment

// Failure listener shared by several call sites; kind selects which handling runs.
class FailureHandler(val kind: Int, val target: Any, val payload: Any) :
        OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                val action = target as TaskLambda
                payload as FailureInfo
                // The conflict carries the exception's email but no sign-in methods, unlike the
                // lookup done in AuthManager.mapAuthError.
                action.invoke(NotSignedInLoggedOutSignInConflict(payload.email, null))
            }
            1 -> {
                val dialog = target as BottomSheetDialog
                dialog.dismiss()
                payload as OnboardingFragment
                val string = payload.getString(R.string.error_invalid_email)
                val ctx = payload.ctx
                Toast.makeText(ctx, string, Toast.LENGTH_LONG).show()
            }
            2 -> {
                val task = target as IdpSignInHandler
                // Only auth exceptions get special results, and the returns keep the generic
                // failure at the end from overwriting them. For example, a collision yields a
                // RecoverableCollisionException holding the provider id, the email and the updated
                // credential, so the sign-in can be taken up again.
                if(e is AuthException) {
                    val authError = AuthError.fromException(e)
                    if (e is FailureInfo) {
                        val provider = payload as IdpProvider
                        task.setResult(Results.failure(RecoverableCollisionException(provider.providerId(), e.email, e.updatedCredential)))
                        return
                    } else if(authError == AuthError.ERROR_WEB_CONTEXT_CANCELED) {
                        task.setResult(Results.failure(SignInCancelledException()))
                        return
                    }
                }
                task.setResult(Results.failure(e))
            }
            else -> {
                val session = target as CredentialSignInHandler
                // Only invalid-user and invalid-credential errors delete the saved credential. The
                // delete is started but not awaited, and startMethodChoice runs for every error.
                if(e is InvalidUserException || e is InvalidCredentialsException) {
                    // Remove the stored credential after these sign-in errors
                    val pending = ApiClients.credentialsClient(session.getApplication()).asGoogleApiClient().let { apiClient ->
                        val credential = payload as Credential

                        AuthApis.credentialsApi.delete(apiClient, credential)
                    }
                    val converter = H_2()
                    val source = TaskCompletionSource<Void>()
                    pending.addStatusListener(G_2(pending, source, converter))
                    source.task
                }
                session.startMethodChoice()
            }
        }
    }
}
