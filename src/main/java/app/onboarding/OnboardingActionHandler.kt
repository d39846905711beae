/*
 * Handles the onboarding screen's taps and the Google sign-in activity result for an
 * OnboardingFragment, picking the action by the kind set at construction. Kinds 1 and 3 log
 * analytics events, 2 signs in anonymously, and 4 and 5 move the ViewPager back and forward. Any
 * other kind opens a bottom sheet of sign-in buttons whose clicks go to OnboardingSignInHandler.
 * onActivityResult turns a Google sign-in result into a credential and passes it to the fragment's
 * signInWithCredential.
 */
package app.onboarding

import app.auth3.MotoAuthCredentialExternal as ExternalCredential
import app.logging.logError
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthCredential

class OnboardingActionHandler(
    private val host: OnboardingFragment,
    private val kind: Int,
) : ActivityResultCallback<ActivityResult>, Consumer<Any> {
    override fun accept(obj: Any) {
        val host = host
        when (kind) {
            // Shows the loading layout, then logs ONB_LATER_TAP with the pages viewed so far and
            // the current page name, both as strings.
            1 -> {
                val companion = OnboardingFragment.Companion
                host.showLoadingLayout()
                val analytics = host.analyticsWithoutAccount.get()
                val viewedPages = host.getViewedPages()
                val page = host.currentPageName()
                val bundle = Bundle()
                bundle.putString("ONB_PAGES_VIEWED", viewedPages)
                bundle.putString("ONB_PAGE", page)
                analytics.tracker.logEvent("ONB_LATER_TAP", bundle)
            }
            2 -> {
                val companion = OnboardingFragment.Companion
                // "Later": the user goes on anonymously.
                host.signInViewModel.get().signInAnonymously()
            }
            // Logs ONB_SIGN_IN_TAP with no parameters and does nothing else.
            3 -> {
                val companion = OnboardingFragment.Companion
                host.analyticsWithoutAccount.get().tracker.logEvent("ONB_SIGN_IN_TAP", null)
            }
            4 -> {
                val viewPager = host.binding.pager as ViewPager
                // ViewPager clamps the index, so a back tap on page 0 sets -1 and the pager stays
                // on page 0.
                viewPager.currentItem = viewPager.currentItem - 1
            }
            5 -> {
                val viewPager = host.binding.pager as ViewPager
                // In the same way, a forward tap on the last page stays there, because the index
                // is clamped to the adapter's last item.
                viewPager.currentItem = viewPager.currentItem + 1
            }
            else -> {
                // Any kind outside 1 to 5, including 0, lands here and opens the sign-in sheet.
                val companion = OnboardingFragment.Companion
                val firebaseAuth = FirebaseAuth.getInstance()
                val firebaseUser = firebaseAuth.currentUser
                // A current user that is not anonymous blocks the sign-in sheet and gets an error
                // dialog instead.
                if (firebaseUser != null && !firebaseUser.isAnonymous) {
                    host.showErrorDialog("Already signed in with different account. Please log out first.", null)
                } else {
                    val context = host.context
                    // With no context, for example when the fragment is not attached, nothing is
                    // shown and no error is raised.
                    if (context != null) {
                        val layoutInflater = host.layoutInflater
                        val inflate = layoutInflater.inflate(R.layout.social_sheet_layout, null as ViewGroup?, false)
                        val layout = inflate as LinearLayout
                        // Every sign-in button must be present before the sheet is shown.
                        var missingId = 2131363076
                        // missingId is moved to each id before its lookup, so on a null result the
                        // exception below names the first button that is missing.
                        val loginFacebookButton = ViewBindings.findChildViewById<Button>(inflate, 2131363076)
                        if (loginFacebookButton != null) {
                            missingId = 2131363077
                            val loginGoogleButton = ViewBindings.findChildViewById<Button>(inflate, 2131363077)
                            if (loginGoogleButton != null) {
                                missingId = 2131363078
                                val loginAppleButton = ViewBindings.findChildViewById<Button>(inflate, 2131363078)
                                if (loginAppleButton != null) {
                                    missingId = 2131363079
                                    val loginEmailButton = ViewBindings.findChildViewById<Button>(inflate, 2131363079)
                                    if (loginEmailButton != null) {
                                        // The sheet is built only once all four buttons are found,
                                        // and its content is the whole inflated layout.
                                        val bottomSheetDialog = BottomSheetDialog(context)
                                        bottomSheetDialog.setContentView(layout)
                                        // Apple goes through the FirebaseUI flow (row kind 3).
                                        host.subscribeObservable(RxView.clicks(loginAppleButton)) { OnboardingSignInHandler(host, bottomSheetDialog, 3).invoke(it) }
                                        // Each button gets its own handler kind: Google 0,
                                        // Facebook 1, email 2 and Apple 3. Every handler shares
                                        // this one dialog.
                                        host.subscribeObservable(RxView.clicks(loginGoogleButton)) { OnboardingSignInHandler(host, bottomSheetDialog, 0).invoke(it) }
                                        host.subscribeObservable(RxView.clicks(loginFacebookButton)) { OnboardingSignInHandler(host, bottomSheetDialog, 1).invoke(it) }
                                        host.subscribeObservable(RxView.clicks(loginEmailButton)) { OnboardingSignInHandler(host, bottomSheetDialog, 2).invoke(it) }
                                        bottomSheetDialog.show()
                                        // Returns early, so the missing-view exception below is
                                        // reached only when a lookup failed.
                                        return
                                    }
                                }
                            }
                        }
                        val resourceName = inflate.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }
                }
            }
        }
    }

    /**
     * Result callback for the Google sign-in intent. Failures are logged here and not rethrown.
     */
    override fun onActivityResult(result: ActivityResult) {
        val host = host
        val companion = OnboardingFragment.Companion
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        try {
            // getResult throws ApiException when the sign-in task failed, and the catch below
            // handles it.
            val idToken = task.getResult(ApiException::class.java).idToken
            // An account with no ID token is dropped without a log entry.
            if (idToken != null) {
                // Only the ID token is used; the access token argument is null.
                val firebaseCredential = GoogleAuthCredential(idToken, null)
                // nothing more to do on either outcome
                host.signInWithCredential(ExternalCredential(firebaseCredential), { Unit }, { Unit })
            }
        } catch (e1: Exception) {
            // Catches every Exception, not only ApiException, so anything signInWithCredential
            // throws synchronously is logged too.
            logError(e1, "GoogleOld failure")
        }
    }
}
