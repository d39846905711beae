package pl.taltaza.motolog.app.ui.onboarding

import app.callbacks2.SwitchingCallback
import app.callbacks2.SwitchingSupplier
import app.callbacks2.TaskLambda
import app.analytics2.TrapAnalytics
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
import app.auth3.ActionDispatcher
import app.auth3.AnonymousConflictState
import app.auth3.AuthManager
import app.auth3.CredentialProvider
import app.auth3.ExternalCredential
import app.auth3.NotSignedInAlreadyNotAnonymous
import callbacks.NavigationCallback
import com.facebook.CallbackManager
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import dagger.Lazy
import dagger.internal.DoubleCheck
import app.di2.UiComponent
import app.binding.ConstraintQuadBinding
import layouts.FormBinding
import app.auth.AuthFailureListener
import listeners.AuthSuccessListener
import mappers.ResultMapper
import app.di3.AppModule2
import app.fuel.ActivityNavigator
import app.onboarding.FacebookTokenListener
import app.onboarding.OnboardingActionHandler
import app.onboarding.OnboardingPageListener
import app.onboarding.OnboardingPagerAdapter
import app.onboarding.OnboardingResultHandler
import app.onboarding.OnboardingStep
import app.onboarding.OnboardingSubmitAction
import app.onboarding.SignInFlowSource
import pl.taltaza.android.arch.dagger.BaseFragment
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import r4.j_2
import java.util.UUID
import javax.inject.Inject

class OnboardingFragment : BaseFragment() {

    @Inject
    lateinit var ctx: Context

    @Inject
    lateinit var signInViewModel: Lazy<SignInFlowSource>

    @Inject
    lateinit var signInFactory: Lazy<AppModule2.InjectableHolder>

    @Inject
    lateinit var analyticsWithoutAccount: Lazy<TrapAnalytics>

    @Inject
    lateinit var preferences: ActivityNavigator

    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays

    @Inject
    lateinit var authorizationManager: AuthManager

    lateinit var binding: FormBinding

    lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    var maxPageReached: Int = 0

    // Random key under which this fragment's confirmation results are delivered
    val resultKey: String = UUID.randomUUID().toString()

    var showLaterButton: Boolean = true

    val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OnboardingActionHandler(this, 0)
    )
    val callbackManager = CallbackManager.Factory.create()
    val accessTokenReceiver = FacebookTokenListener(this)

    override fun inject(component: Any) {
        with(component as MotoActivityComponent) {
            val uiComponent = this as UiComponent
            val appComponent = uiComponent.appComponent
            injectedContext = appComponent.context.get()
            ctx = appComponent.context.get()
            // DoubleCheck.lazy caches the first value a provider returns, so each of these is
            // resolved once, on first get().
            signInViewModel = DoubleCheck.lazy(uiComponent.parentComponent.signInViewModelProvider)
            signInFactory = DoubleCheck.lazy(appComponent.timeProvider)
            analyticsWithoutAccount = DoubleCheck.lazy(appComponent.cacheProvider)
            preferences = appComponent.billingRepository.get()
            confirmationDialogPresenter = appComponent.exitWithoutSavingProvider.get()
            authorizationManager = appComponent.exportProvider.get()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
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
        bindSingle(confirmationDialogPresenter.negativeResultsFor(resultKey).w(ResultMapper(4)))
            .a(NavigationCallback(OnboardingResultHandler(this, 0), 22))
        P.C_2.j(ctx)
        P.C_2.t = true
        // Token tracking starts here and is stopped in onDestroy, so the two calls stay paired
        // over the fragment's lifetime.
        accessTokenReceiver.startTracking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The later button is hidden only when the argument is present and true. This also changes
        // which analytics event completeOnboarding sends.
        arguments?.let {
            if (it.containsKey("HIDE_LATER_BUTTON_ARG") &&
                arguments?.getBoolean("HIDE_LATER_BUTTON_ARG") == true
            ) {
                showLaterButton = false
                binding.laterButton.visibility = View.GONE
            }
        }

        onboardingPagerAdapter = OnboardingPagerAdapter(childFragmentManager)
        binding.pager.adapter = onboardingPagerAdapter
        binding.pager.addOnPageChangeListener(OnboardingPageListener(this))

        // This must run after onboardingPagerAdapter is assigned, because updateNavigationButtons
        // reads its steps.
        updateNavigationButtons(0)

        val privacyPolicy = getString(R.string.onboarding_accept_terms_privacy)
        val eula = getString(R.string.onboarding_accept_terms_eula)
        val checkBoxText = getString(R.string.onboarding_accept_terms_summary, privacyPolicy) + "  |  " +
                getString(R.string.onboarding_accept_terms_checkbox, eula)

        // FROM_HTML_MODE_LEGACY needs API 24; older devices use the deprecated overload.
        val processedText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(checkBoxText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(checkBoxText)
        }
        binding.termsText.text = processedText
        // Without LinkMovementMethod the links in the terms text would not respond to taps.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        bindSingle(q4.a_2.a(binding.laterButton).y(OnboardingActionHandler(this, 1)))
            .a(OnboardingActionHandler(this, 2))
        bindSingle(q4.a_2.a(binding.signInButton).y(OnboardingActionHandler(this, 3)))
            .f(signInViewModel.get().loginSignal)
        bindSingle(q4.a_2.a(binding.previousButton))
            .a(OnboardingActionHandler(this, 4))
        bindSingle(q4.a_2.a(binding.nextButton))
            .a(OnboardingActionHandler(this, 5))
        bindSingle(signInViewModel.get().loginSignal.F(S4.a_2.a()))
            .a(OnboardingActionHandler(this, 6))
    }

    fun signInWithCredential(
        provider: CredentialProvider,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        val preSignIn = TaskLambda(this, onFailure, onSuccess, 15)
        // An anonymous user gets the credential linked; without any user a regular sign-in starts
        val currentUser = FirebaseAuth.getInstance().currentUser
        // A signed-in user that is not anonymous never gets the credential. The callback receives
        // NotSignedInAlreadyNotAnonymous with that user's provider id instead.
        if (currentUser != null) {
            if (currentUser.isAnonymous) {
                currentUser.linkWithCredential(provider.getCredential())
                    .addOnSuccessListener(AuthSuccessListener(ActionDispatcher(preSignIn, 0), 3))
                    .addOnFailureListener(AuthFailureListener(authorizationManager, provider, preSignIn, 3))
            } else {
                preSignIn(NotSignedInAlreadyNotAnonymous(currentUser.providerId))
            }
        } else {
            authorizationManager.signIn(
                provider,
                preSignIn,
                SwitchingSupplier(7)
            )
        }
    }

    fun completeOnboarding() {
        // A visible later button selects the initial-completion event, and a hidden one selects
        // the plain completion event.
        if (showLaterButton) {
            analyticsWithoutAccount.get().onOnboardingCompletedInitial(getViewedPages(), currentPageName())
        } else {
            analyticsWithoutAccount.get().onOnboardingCompleted(getViewedPages(), currentPageName())
        }
        signInViewModel.get().run {
            // An already active user is sent a sign-out request instead of a second sign-in.
            if (appUserProvider.state.active) {
                signOutRequests.d(true)
            } else {
                signInRequests.d(true)
            }
        }
    }

    /**
     * Results for REQUEST_SIGN_IN are handled here. Every other request code goes to the Facebook
     * CallbackManager first and then to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            // An OK result finishes onboarding no matter what the response holds. A non-OK result
            // with no response means the sign-in flow was cancelled, so only the sign-in layout
            // comes back.
            if (resultCode == Activity.RESULT_OK) {
                completeOnboarding()
            } else if (response == null) {
                showSignInLayout()
            } else {
                response.error?.let { error ->
                    when (error.errorCode) {
                        // The NO_NETWORK branch and the fallback branch only build the message
                        // text that the let below shows.
                        ErrorCodes.NO_NETWORK -> getString(R.string.soc_network)
                        // A merge conflict returns early, so it skips both the error dialog and
                        // the sign-in layout reset below. When a linking credential is present the
                        // current user is refreshed with it; otherwise the callback gets
                        // AnonymousConflictState.
                        ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT -> {
                            response.credentialForLinking?.let {
                                authorizationManager.refreshCurrentUser(ExternalCredential(it), createSignInCallback(this))
                                return
                            }
                            createSignInCallback(this)(AnonymousConflictState)
                            return
                        }

                        else -> {
                            getString(R.string.error) + " - code: " + error.errorCode + " msg: " + error.message
                        }
                    }.let { showErrorDialog(it, null) }
                    showSignInLayout()
                }
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun updateNavigationButtons(position: Int) {
        // maxPageReached only grows, so swiping back never shrinks the viewed-pages report.
        maxPageReached = maxOf(maxPageReached, position)

        // INVISIBLE rather than GONE keeps the button's space, so the other controls do not shift
        // between pages.
        binding.previousButton.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE

        binding.nextButton.visibility =
            if (position == onboardingPagerAdapter.steps.size - 1) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The list holds the names of every step from the first up to the furthest one reached, even
     * steps that were skipped. For example, maxPageReached 2 gives the first three step names
     * joined by commas. maxPageReached must stay below the number of OnboardingStep entries, or
     * subList throws.
     */
    fun getViewedPages(): String {
        return OnboardingStep.values().toList().subList(0, maxPageReached + 1)
            .joinToString(",") { it.name }
    }

    fun currentPageName(): String {
        // A pager index outside the OnboardingStep entries falls back to the first entry.
        val currentPage = OnboardingStep.entries.getOrElse(binding.pager.getCurrentItem()) { OnboardingStep.entries[0] }
        return currentPage.name
    }

    fun showEmailEntryDialog(name: String, isNew: Boolean) {
        // Without a context the dialog is not created at all.
        context?.let { context ->
            val signInDialogView = this.layoutInflater.inflate(R.layout.layout_sign_in_dialog_title, null, false)
            val dialogBinding = ConstraintQuadBinding.bind(signInDialogView)
            BottomSheetDialog(context).apply {
                setContentView(signInDialogView)
                dialogBinding.customTitleText.text = name
                bindSingle(q4.a_2.a(dialogBinding.positiveButton))
                    .a(SwitchingCallback(22, this@OnboardingFragment, name))
                bindSingle(j_2.a(dialogBinding.editText))
                    .a(NavigationCallback(ActionDispatcher(dialogBinding, 4), 21))
                bindSingle(q4.a_2.a(dialogBinding.confirmButton))
                    .a(OnboardingSubmitAction(dialogBinding, this@OnboardingFragment, name, isNew, this))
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
        // A null or empty list adds no suffix. For example, a list of "a" and "b" adds " (a, b)".
        val existingUsersMessage = users?.takeIf { it.isNotEmpty() }
            ?.joinToString()?.let { " ($it)" }
            ?: ""
        showErrorDialog("Account already exists with different sign in method" + existingUsersMessage, null)
    }

    fun showErrorDialog(msg: String, title: String?) {
        // Without a fragment manager, for example once the fragment is detached, no dialog is
        // shown.
        fragmentManager?.let { fm ->
            MessageDialogFragment.newInstance(msg, title).let {
                it.show(fm, "SignInFragment")
            }
        }
    }

    companion object {
        /**
         * onActivityResult checks for this code; any other code is passed to the Facebook callback
         * manager.
         */
        const val REQUEST_SIGN_IN: Int = 123

        @JvmStatic
        fun createSignInCallback(fragment: OnboardingFragment) =
            TaskLambda(fragment, SwitchingSupplier(15), SwitchingSupplier(16), 15)
    }
}
