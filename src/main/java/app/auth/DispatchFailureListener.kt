/*
 * Routes a failed task to one of several host types using an integer chosen at construction, so a
 * single listener class serves many flows. Most cases store the exception as a failed result on
 * the host. Others finish an activity, complete a TaskCompletionSource, forward the exception to a
 * callback or show a toast. Each case casts mHost, so the number and the host must match or
 * onFailure throws ClassCastException. Any value outside 0 to 11, including negative ones, goes to
 * the TokenFlow case.
 */
package app.auth

import android.widget.Toast
import app.callbacks2.ActionCallback
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.KickoffActivity
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import flows.DeleteFlow
import flows.PhoneFlow
import flows.TokenFlow
import idp.SocialFlow
import app.border.BorderManager2
import onboarding.OnboardingHandler
import outcome.Store
import app.overview.OverviewFragment
import overview.ProgressState
import recovery.RecoveryFlow
import shared.UserCollisionException
import uierrors.AuthUiException

class DispatchFailureListener : OnFailureListener {
    // mFlow selects which kind of host receives the failure
    @JvmField
    val mFlow: Int
    @JvmField
    val mHost: Any?

    constructor(host: Any?, what: Int) {
        this.mHost = host
        this.mFlow = what
    }

    override fun onFailure(e: Exception) {
        val host = mHost
        when (mFlow) {
            0 -> (host as CredentialFlow).setResult(Store.failure(e))
            1 -> (host as EmailFlow).setResult(Store.failure(e))
            2 -> (host as SocialFlow).setResult(Store.failure(e))
            3 -> {
                val flow = host as RecoveryFlow
                // A recovery collision retries with the exception's updated credential instead of
                // failing.
                if (e is UserCollisionException) flow.handleCredential(e.updatedCredential) else flow.setResult(Store.failure(e))
            }
            4 -> {
                val fragment = host as OverviewFragment
                // A resolvable error starts its resolution for result with request code 124. If
                // starting it throws, or the error is not resolvable, a short toast is shown
                // instead.
                if (e is ResolvableApiException) {
                    try {
                        fragment.startIntentSenderForResult(e.resolution.intentSender, 124, null, 0, 0, 0, null)
                    } catch (e2: Exception) {
                        Toast.makeText(fragment.requireContext(), 2131952084, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(fragment.requireContext(), 2131952084, Toast.LENGTH_SHORT).show()
                }
            }
            5 -> (host as OnboardingHandler).invoke(e)
            6 -> {
                e.message
                (host as ActionCallback).invoke()
            }
            7 -> {
                // Both installState and installing receive new values here, so anything observing
                // either relay sees that the install did not start.
                val manager = host as BorderManager2
                manager.installState.accept(ProgressState(true, null, 0, 2131952710))
                val context = manager.context
                Toast.makeText(context, "Failed to start install for module: " + context.getString(2131952775), Toast.LENGTH_LONG).show()
                manager.installing.accept(false)
            }
            // Hands the failure to whatever waits on this source's task.
            8 -> (host as TaskCompletionSource<*>).setException(e)
            // The activity finishes with an error intent that wraps the exception.
            9 -> (host as KickoffActivity).finish(0, IdpResponse.getErrorIntent(AuthUiException(2, e)))
            10 -> (host as PhoneFlow).setResult(Store.failure(e))
            11 -> (host as DeleteFlow).setResult(Store.failure(e))
            else -> (host as TokenFlow).setResult(Store.failure(e))
        }
    }
}
