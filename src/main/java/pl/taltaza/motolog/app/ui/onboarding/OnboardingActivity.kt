package pl.taltaza.motolog.app.ui.onboarding

import android.os.Bundle
import dagger.Lazy
import dagger.internal.DoubleCheck
import app.di2.ComponentHolder
import app.di2.UiComponent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import onboarding.OnboardingEventConsumer
import app.onboarding.SignInFlowSource
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class OnboardingActivity() : BaseActivity() {

    @Inject
    lateinit var signInViewModel: Lazy<SignInFlowSource>


    // Fills the injected fields straight from the activity component's providers.
    override fun injectDependencies(componentHolder: Any?) {
        // Throws ClassCastException unless the holder is a MotoActivityComponent that also
        // implements ComponentHolder and UiComponent.
        val component = componentHolder as MotoActivityComponent
        val uiComponent = (component as ComponentHolder) as UiComponent

        val appComponent = uiComponent.appComponent

        this.appContext = DoubleCheck.lazy(appComponent.context)
        this.settings = DoubleCheck.lazy(appComponent.notificationProvider)
        this.tracker = DoubleCheck.lazy( appComponent.billRepository)
        // DoubleCheck.lazy memoizes, so every get() returns the same source. It is first resolved
        // in onResume, not during injection.
        this.signInViewModel = DoubleCheck.lazy(uiComponent.component.database)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_fragment_container)

        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    OnboardingFragment().apply {
                        arguments = Bundle().apply {
                            // False keeps the "later" button visible here. SignInActivity passes
                            // true to hide it.
                            putBoolean("HIDE_LATER_BUTTON_ARG", false)
                        }
                    }
                )
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribed in each onResume and observed on the main thread. Sign-in results are tagged
        // with index 0 (DEFAULT_INDEX), and sign-out events with 1.
        signInViewModel.get()
            .flowOfSignInResult()
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle()
            .buildFlowFromInput(
                OnboardingEventConsumer(this, DEFAULT_INDEX)
            )

        signInViewModel.get()
            .doOnSignOut()
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle()
            .buildFlowFromInput(
                OnboardingEventConsumer(this, 1)
            )
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
