/*
 * Handles a failed sign-in or account-linking task, choosing from the flow type fixed at
 * construction how the failure reaches its host. The three payload fields are untyped, and each
 * branch of onFailure casts them to what its flow expects. The email flow expects an email and a
 * second string, the Google flow an IdpResponse and an AuthCredential, and the common flow a
 * cleanup object and an email credential. Every other flow type expects an anonymous linker, a
 * link request and a result callback. A user collision usually leads to a follow-up step such as a
 * provider lookup or a retry with a credential, while other failures are stored as a failed result
 * on the host.
 */
package app.auth

import android.app.Application
import app.callbacks2.LinkResultCallback
import authops.AuthCleanup
import authops.AuthOperations
import authops.AuthUtils
import autherrors.AuthError
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.data.model.FlowParameters
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthCredential
import idp.GoogleFlow
import idp.IdpFailureListener
import idp.IdpSuccessListener
import linking.AnonymousLinker
import linking.InvalidCredentials
import linking.LinkCollision
import linking.LinkFailure
import linking.LinkRequest
import outcome.Store
import reporting.ErrorReporter
import shared.ActionCodeException
import shared.AuthException
import shared.AuthProviderException
import shared.AuthWebException
import shared.EmailCredentials
import shared.EmailException
import shared.InvalidCredentialsException
import shared.InvalidUserException
import shared.MultiFactorException
import shared.RecentLoginRequiredException
import shared.UserCollisionException
import tasks.ProviderContinuation
import uierrors.AuthUiException

class AuthFailureListener : OnFailureListener {
    /**
     * Selects the branch in onFailure: the email constructor sets FLOW_TYPE_EMAIL, the other
     * constructor takes it from the caller, and any value other than 0, 1 or 2 goes to the
     * anonymous-linking branch.
     */
    @JvmField
    val mFlowType: Int

    /**
     * What mHost, mEmail and mProvider hold depends on mFlowType, and a mismatch throws
     * ClassCastException when onFailure casts them.
     */
    @JvmField
    val mHost: Any?
    @JvmField
    val mEmail: Any?
    @JvmField
    val mProvider: Any?

    constructor(host: EmailFlow, activity: AuthOperations?, email: String?, name: String?) {
        mFlowType = FLOW_TYPE_EMAIL
        mHost = host
        mEmail = email
        // The name is kept in mProvider, which the email branch later pairs with the email to
        // build credentials.
        mProvider = name
    }

    /**
     * Serves the Google, common and anonymous-linking flows, so callers must pass objects that
     * match what the chosen branch casts to.
     */
    constructor(host: Any?, email: Any?, provider: Any?, flowType: Int) {
        mFlowType = flowType
        mHost = host
        mEmail = email
        mProvider = provider
    }

    override fun onFailure(exception: Exception) {
        when (mFlowType) {
            AuthFailureListener.FLOW_TYPE_EMAIL -> {
                val host = mHost as EmailFlow
                // On an email collision, if the anonymous user can be upgraded, the same email and
                // name are retried as a credential on the host; otherwise the providers already
                // registered for that email are looked up.
                if (exception is UserCollisionException) {
                    val canUpgrade = AuthOperations.canUpgradeAnonymous(host.auth, host.arguments as FlowParameters)
                    val email = mEmail as String?
                    if (canUpgrade) {
                        host.handleCredential(EmailCredentials.of(email, mProvider as String?))
                    } else {
                        // The lookup result goes through ProviderContinuation to
                        // ProvidersSuccessListener, and a failure in that chain reaches
                        // DispatchFailureListener with flow 1, which stores it on this same
                        // EmailFlow host.
                        AuthUtils.fetchProviders(host.auth, host.arguments as FlowParameters, email)
                                .continueWithTask(ProviderContinuation(23))
                                .addOnSuccessListener(ProvidersSuccessListener(host, email))
                                .addOnFailureListener(DispatchFailureListener(host, 1))
                    }
                } else {
                    host.setResult(Store.failure(exception))
                }
            }
            AuthFailureListener.FLOW_TYPE_GOOGLE -> {
                val host = mHost as GoogleFlow
                // A missing user and a disabled account both become one AuthUiException instead of
                // the raw exception.
                if (exception is InvalidUserException || (exception is AuthException && AuthError.fromException(exception) == AuthError.ERROR_USER_DISABLED)) {
                    host.setResult(Store.failure(AuthUiException(12)))
                } else if (exception is UserCollisionException) {
                    val response = mEmail as IdpResponse?
                    val errorMessage = response!!.email
                    // Without an email there is nothing to look providers up by, so the collision
                    // itself becomes the result.
                    if (errorMessage == null) {
                        host.setResult(Store.failure(exception))
                    } else {
                        // The IdpResponse and the pending AuthCredential from mProvider go on to
                        // IdpSuccessListener along with the provider list.
                        AuthUtils.fetchProviders(host.auth, host.arguments as FlowParameters, errorMessage)
                                .addOnSuccessListener(IdpSuccessListener(host, response, mProvider as AuthCredential?, 0))
                                .addOnFailureListener(IdpFailureListener(host, 0))
                    }
                } else {
                    host.setResult(Store.failure(exception))
                }
            }
            AuthFailureListener.FLOW_TYPE_COMMON -> {
                val host = mHost as CredentialFlow
                val application = host.getApplication<Application>()
                (mEmail as AuthCleanup).clear(application)
                if (exception is UserCollisionException) {
                    // A collision retries through handleCredential with the email credential held
                    // in mProvider.
                    host.handleCredential(mProvider as EmailAuthCredential?)
                } else {
                    host.setResult(Store.failure(exception))
                }
            }
            else -> {
                // Linking an anonymous account with a new credential failed
                ErrorReporter.report(exception, "onNewAuthCredential | Anonymous linkWithCredential | failure")
                val isCollision = exception is UserCollisionException
                val host = mHost as AnonymousLinker
                val callback = mProvider as LinkResultCallback
                // A collision is passed to the linker with the original request and callback. For
                // other failures, the callback receives InvalidCredentials for bad credentials and
                // a LinkFailure wrapping the exception otherwise.
                if (isCollision) {
                    host.handleCollision(mEmail as LinkRequest, callback)
                } else {
                    exception::class.simpleName
                    if (isCollision) {
                        callback.invoke(LinkCollision)
                    } else if (exception is InvalidCredentialsException) {
                        callback.invoke(InvalidCredentials)
                    } else if (exception !is ActionCodeException && exception !is EmailException
                            && exception !is InvalidUserException && exception !is MultiFactorException
                            && exception !is RecentLoginRequiredException && exception !is AuthProviderException
                            && exception !is AuthWebException && exception !is AuthException) {
                        callback.invoke(LinkFailure(exception))
                    } else {
                        callback.invoke(LinkFailure(exception))
                    }
                }
            }
        }
    }

    /**
     * These are private, so outside this class the second constructor's flowType must be given as
     * a plain number that matches one of them.
     */
    companion object {
        private val FLOW_TYPE_COMMON = 0
        private val FLOW_TYPE_EMAIL = 1
        private val FLOW_TYPE_GOOGLE = 2
    }
}
