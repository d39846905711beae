/*
 * Runs the onboarding screen: a pager of onboarding steps with previous and next buttons, a terms
 * text with links, and the entry points for sign-in by credential, activity result, Facebook token
 * or email dialog. Button clicks become Rx streams subscribed in onResume and are passed to
 * OnboardingActionHandler instances or pushed into the sign-in flow's loginSignal, which is
 * observed back on the main thread. Sign-in outcomes come in through the result launcher,
 * onActivityResult and the Facebook callback manager. They end in completeOnboarding, an error
 * dialog or a return to the sign-in layout. The fragment records the furthest page reached so
 * analytics can report viewed pages. Facebook SDK setup and token tracking start in onCreate and
 * stop in onDestroy.
 */
package pl.taltaza.motolog.app.ui.onboarding

import app.onboarding.AnalyticsWithoutAccount
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import android.view.View.OnClickListener
import androidx.activity.result.ActivityResultLauncher
import app.auth3.AnonymousConflictState
import app.auth3.AuthManager
import app.auth3.CredentialProvider
import app.auth3.MotoAuthCredentialExternal as ExternalCredential
import app.auth3.NotSignedInAlreadyNotAnonymous
import app.auth3.NotSignedInLinkingAnonymousFailed
import app.auth3.InvalidCredentialState
import app.auth3.SignedInAndLinkedAnonymousState
import app.auth3.SignedInState
import android.widget.Toast
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import dagger.Lazy
import app.binding.ConstraintQuadBinding
import layouts.FormBinding
import app.fuel.ActivityNavigator
import app.onboarding.OnboardingSignInHandler
import app.onboarding.FacebookTokenListener
import app.onboarding.OnboardingActionHandler
import app.onboarding.OnboardingPageListener
import app.onboarding.OnboardingPagerAdapter
import app.onboarding.OnboardingResultHandler
import app.onboarding.OnboardingStep
import app.onboarding.OnboardingSubmitAction
import app.onboarding.SignInFlowSource
import app.onboarding.SignInIntentProvider
import pl.taltaza.android.arch.dagger.BaseFragment
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID
import javax.inject.Inject

class OnboardingFragment : BaseFragment() {

    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var signInViewModel: Lazy<SignInFlowSource>

    @Inject
    lateinit var signInIntentProvider: Lazy<SignInIntentProvider>

    @Inject
    lateinit var analyticsWithoutAccount: Lazy<AnalyticsWithoutAccount>

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays

    @Inject
    lateinit var authorizationManager: AuthManager

    lateinit var binding: FormBinding

    lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    /**
     * Highest pager position ever passed to updateNavigationButtons. getViewedPages uses it as an
     * index into OnboardingStep, so it must stay below that enum's size.
     */
    var maxPageReached: Int = 0

    // Random key under which this fragment's confirmation results are delivered
    val resultKey: String = UUID.randomUUID().toString()

    /**
     * Becomes false only when HIDE_LATER_BUTTON_ARG is true. It also chooses which completion
     * event completeOnboarding reports.
     */
    var showLaterButton: Boolean = true

    /**
     * Registered while the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is created. Returned results go to OnboardingActionHandler.
     */
    val googleSignInLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OnboardingActionHandler(this, 0)
    )
    /**
     * Receives the onActivityResult calls whose request code is not REQUEST_SIGN_IN.
     */
    val callbackManager = CallbackManager.Factory.create()
    val accessTokenReceiver = FacebookTokenListener(this)

    override fun inject(component: Any) {
        // The activity graph fills the @Inject fields; the Lazy ones resolve on first get().
        (component as MotoActivityComponent).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and not attached. binding is assigned here and read by
        // onViewCreated, onResume and the layout methods, so none of them may run before this.
        return inflater.inflate(R.layout.layout_signin, null, false).let {
            FormBinding.bind(it).apply {
                binding = this
            }.root
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        accessTokenReceiver.stopTracking()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only negative confirmation results posted under this fragment's resultKey reach the
        // handler.
        subscribeObservable(confirmationDialogPresenter.negativeResultsFor(resultKey)) {
            OnboardingResultHandler(this, 0).invoke(it)
        }
        // The SDK is initialised before the token tracker starts on the next lines. onDestroy
        // stops the tracker again.
        FacebookSdk.sdkInitialize(ctx)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        accessTokenReceiver.startTracking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A missing key or a false value leaves the later button visible.
            if (it.containsKey("HIDE_LATER_BUTTON_ARG") &&
                arguments?.getBoolean("HIDE_LATER_BUTTON_ARG") == true
            ) {
                showLaterButton = false
                binding.laterButton.visibility = View.GONE
            }
        }

        // childFragmentManager keeps the page fragments nested inside this fragment.
        onboardingPagerAdapter = OnboardingPagerAdapter(childFragmentManager)
        binding.pager.adapter = onboardingPagerAdapter
        binding.pager.addOnPageChangeListener(OnboardingPageListener(this))

        // The page listener fires only on changes, so the first page's buttons are set by hand
        // here: previous hidden, next shown.
        updateNavigationButtons(0)

        val privacyPolicy = getString(R.string.onboarding_accept_terms_privacy)
        val eula = getString(R.string.onboarding_accept_terms_eula)
        // Joins the privacy-policy sentence and the EULA sentence with a separator. Html.fromHtml
        // then renders any markup in the resources.
        val checkBoxText = getString(R.string.onboarding_accept_terms_summary, privacyPolicy) + "  |  " +
                getString(R.string.onboarding_accept_terms_checkbox, eula)

        // FROM_HTML_MODE_LEGACY on API 24+ gives the same parsing as the deprecated one-argument
        // call used below it.
        val processedText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(checkBoxText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(checkBoxText)
        }
        binding.termsText.text = processedText
        // LinkMovementMethod makes the links in the rendered text respond to taps.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        // doOnNext runs the first handler on each click before the subscriber's handler receives
        // the same click.
        subscribeObservable(RxView.clicks(binding.laterButton).doOnNext(OnboardingActionHandler(this, 1))) {
            OnboardingActionHandler(this, 2).accept(it)
        }
        // A sign-in click is pushed into loginSignal, so it also reaches the loginSignal
        // subscription below on the main thread.
        subscribeObservable(RxView.clicks(binding.signInButton).doOnNext(OnboardingActionHandler(this, 3))) {
            signInViewModel.get().loginSignal.onNext(it)
        }
        subscribeObservable(RxView.clicks(binding.previousButton)) { OnboardingActionHandler(this, 4).accept(it) }
        subscribeObservable(RxView.clicks(binding.nextButton)) { OnboardingActionHandler(this, 5).accept(it) }
        subscribeObservable(signInViewModel.get().loginSignal.observeOn(AndroidSchedulers.mainThread())) {
            OnboardingActionHandler(this, 6).accept(it)
        }
    }

    fun signInWithCredential(
        provider: CredentialProvider,
        onSuccess: () -> Any?,
        onFailure: () -> Any?,
    ) {
        // preSignIn turns a sign-in state into a call of onSuccess or onFailure.
        val preSignIn = signInCallback(onFailure, onSuccess)
        // What the account-linking outcome tells the callback (merged lambdas of the original).
        val onLinked: (Any?) -> Unit = { preSignIn(SignedInAndLinkedAnonymousState.INSTANCE) }
        // Each exception maps to a state that is not signed in, so every link failure ends in
        // onFailure. For example, a credential that already belongs to another account gives a
        // FirebaseAuthUserCollisionException and then AnonymousConflictState.
        val onLinkFailed: (Exception) -> Unit = { e ->
            preSignIn(
                when (e) {
                    is FirebaseAuthUserCollisionException -> AnonymousConflictState.INSTANCE
                    is FirebaseAuthInvalidCredentialsException -> InvalidCredentialState.INSTANCE
                    else -> NotSignedInLinkingAnonymousFailed(e)
                }
            )
        }
        // An anonymous user gets the credential linked; without any user a regular sign-in starts
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            if (currentUser.isAnonymous) {
                currentUser.linkWithCredential(provider.getCredential())
                    .addOnSuccessListener { onLinked(it) }
                    .addOnFailureListener { onLinkFailed(it) }
            } else {
                // A user who is already signed in non-anonymously is reported with their
                // providerId, and this path runs onFailure.
                preSignIn(NotSignedInAlreadyNotAnonymous(currentUser.providerId))
            }
        } else {
            // With no current user, AuthManager performs the sign-in and reports the resulting
            // state to preSignIn.
            authorizationManager.signIn(
                provider,
                preSignIn,
                { Unit }
            )
        }
    }

    fun completeOnboarding() {
        if (showLaterButton) {
            // Both events get the same data. For example, with maxPageReached 2 and the pager on
            // page 1, that is the first three step names and the name of step 1.
            analyticsWithoutAccount.get().onOnboardingCompletedInitial(getViewedPages(), currentPageName())
        } else {
            analyticsWithoutAccount.get().onOnboardingCompleted(getViewedPages(), currentPageName())
        }
        signInViewModel.get().run {
            // A signed-in app user triggers a sign-out request; anyone else triggers a sign-in
            // request.
            if (appUserProvider.signedIn) {
                signOutRequests.onNext(true)
            } else {
                signInRequests.onNext(true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            if (resultCode == Activity.RESULT_OK) {
                completeOnboarding()
            } else if (response == null) {
                showSignInLayout()
            } else {
                // A response without an error does nothing further here.
                response.error?.let { error ->
                    when (error.errorCode) {
                        ErrorCodes.NO_NETWORK -> getString(R.string.soc_network)
                        // A merge conflict never shows a dialog, because both branches return. A
                        // credential available for linking refreshes the current user with it;
                        // otherwise the conflict state is reported directly.
                        ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT -> {
                            response.credentialForLinking?.let {
                                authorizationManager.refreshCurrentUser(ExternalCredential(it), createSignInCallback(this))
                                return
                            }
                            createSignInCallback(this)(AnonymousConflictState.INSTANCE)
                            return
                        }

                        else -> {
                            // For example, error code 3 with message "x" shows the error string
                            // followed by " - code: 3 msg: x".
                            getString(R.string.error) + " - code: " + error.errorCode + " msg: " + error.message
                        }
                    }.let { showErrorDialog(it, null) }
                    showSignInLayout()
                }
            }
        } else {
            // Request codes other than REQUEST_SIGN_IN are forwarded to the Facebook callback
            // manager and then to the superclass.
            callbackManager.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun updateNavigationButtons(position: Int) {
        // maxOf keeps the record when the user pages back. Visiting 0, 1, 2 and then 1 leaves it
        // at 2.
        maxPageReached = maxOf(maxPageReached, position)

        binding.previousButton.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE

        // With four steps, next is hidden only at position 3.
        binding.nextButton.visibility =
            if (position == onboardingPagerAdapter.steps.size - 1) View.INVISIBLE else View.VISIBLE
    }

    fun getViewedPages(): String {
        // subList's end index is exclusive, so the +1 includes the furthest page. Names come from
        // OnboardingStep in declaration order, not from the adapter.
        return OnboardingStep.values().toList().subList(0, maxPageReached + 1)
            .joinToString(",") { it.name }
    }

    fun currentPageName(): String {
        // A pager index outside the enum falls back to the first step's name.
        val currentPage = OnboardingStep.entries.getOrElse(binding.pager.getCurrentItem()) { OnboardingStep.entries[0] }
        return currentPage.name
    }

    /**
     * name serves both as the dialog title and as the address that the password reset mail is sent
     * to.
     */
    fun showEmailEntryDialog(name: String, isNew: Boolean) {
        context?.let { context ->
            val signInDialogView = this.layoutInflater.inflate(R.layout.layout_sign_in_dialog_title, null, false)
            val dialogBinding = ConstraintQuadBinding.bind(signInDialogView)
            BottomSheetDialog(context).apply {
                setContentView(signInDialogView)
                dialogBinding.customTitleText.text = name
                subscribeObservable(RxView.clicks(dialogBinding.positiveButton)) {
                    // "Forgot password": a reset mail for the address; a failure shows the
                    // sign-in error toast.
                    FirebaseAuth.getInstance().sendPasswordResetEmail(name)
                        .addOnSuccessListener {
                            Toast.makeText(ctx, getString(R.string.sign_in_reset_password_sent, name), Toast.LENGTH_LONG).show()
                        }
                        .addOnFailureListener { OnboardingResultHandler(this@OnboardingFragment, 1).invoke(it) }
                }
                subscribeObservable(RxTextView.textChanges(dialogBinding.editText)) { sequence ->
                    dialogBinding.signInEmailFlowPasswordInvalid.visibility = View.GONE
                    // Any edit hides the invalid-password message. Confirm stays disabled while
                    // the field is empty.
                    dialogBinding.confirmButton.isEnabled = sequence.length > 0
                }
                subscribeObservable(RxView.clicks(dialogBinding.confirmButton)) {
                    // The dialog itself is passed along so the submit action can work on it.
                    OnboardingSubmitAction(dialogBinding, this@OnboardingFragment, name, isNew, this).accept(it)
                }
                show()
            }
        }
    }

    fun showLoadingLayout() {
        binding.signInLayout.visibility = View.GONE
        binding.loadingLayout.visibility = View.VISIBLE
    }

    fun showSignInLayout() {
        binding.signInLayout.visibility = View.VISIBLE
        binding.loadingLayout.visibility = View.GONE
    }

    fun showAccountExistsError(users: List<String?>?) {
        // A null or empty list adds nothing. The list ["a", "b"] adds " (a, b)".
        val existingUsersMessage = users?.takeIf { it.isNotEmpty() }
            ?.joinToString()?.let { " ($it)" }
            ?: ""
        showErrorDialog("Account already exists with different sign in method" + existingUsersMessage, null)
    }

    fun showErrorDialog(msg: String, title: String?) {
        (if (isAdded) parentFragmentManager else null)?.let { fm ->
            MessageDialogFragment.newInstance(msg, title).let {
                it.show(fm, "SignInFragment")
            }
        }
    }

    companion object {
        /**
         * Compared in onActivityResult to pick out sign-in results from other results.
         */
        const val REQUEST_SIGN_IN: Int = 123

        /**
         * Both branches of this callback just return Unit, so it only consumes the state it
         * receives.
         */
        @JvmStatic
        fun createSignInCallback(fragment: OnboardingFragment) =
            signInCallback({ Unit }, { Unit })

        /**
         * A sign-in that ends signed in runs onSuccess, every other outcome runs onFailure.
         */
        @JvmStatic
        fun signInCallback(onFailure: () -> Any?, onSuccess: () -> Any?): (Any?) -> Any? = { state ->
            if (state is SignedInState || state is SignedInAndLinkedAnonymousState) onSuccess() else onFailure()
            Unit
        }
    }

    /**
     * Runs before a Facebook login: a token left from an earlier login is dropped, so the token
     * tracker sees the new one.
     */
    fun prepareLogin() {
        LoginManager.getInstance().logOut()
    }
}
