package pl.taltaza.motolog.app.ui.onboarding

import android.os.Bundle
import app.di2.ComponentHolder
import app.di2.UiComponent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.fuel.ActivityNavigator
import onboarding.SignInEventConsumer
import app.onboarding.SignInFlowSource
import pl.taltaza.android.arch.dagger.BaseActivity

class SignInActivity() : BaseActivity() {

    @Inject
    lateinit var signInViewModel: SignInFlowSource

    @Inject
    lateinit var navigator: ActivityNavigator

    // Fills the injected fields straight from the activity component's providers.
    override fun injectDependencies(componentHolder: Any?) {
        val component = componentHolder as pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
        // Throws ClassCastException unless the holder is a MotoActivityComponent that also
        // implements ComponentHolder and UiComponent.
        val uiComponent = (component as ComponentHolder) as UiComponent

        val appComponent = uiComponent.appComponent

        this.appContext = dagger.internal.DoubleCheck.lazy(appComponent.context)
        this.settings = dagger.internal.DoubleCheck.lazy(appComponent.notificationProvider)
        this.tracker = dagger.internal.DoubleCheck.lazy( appComponent.billRepository)
        // Unlike OnboardingActivity, the source and navigator are resolved eagerly, when injection
        // runs.
        this.signInViewModel = uiComponent.component.database.get()
        this.navigator = appComponent.billingRepository.get()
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
                            // True hides the "later" button. OnboardingActivity passes false.
                            putBoolean("HIDE_LATER_BUTTON_ARG", true)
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
        signInViewModel
            .flowOfSignInResult()
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle()
            .buildFlowFromInput(
                SignInEventConsumer(this, DEFAULT_INDEX)
            )

        signInViewModel
            .doOnSignOut()
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle()
            .buildFlowFromInput(
                SignInEventConsumer(this, 1)
            )
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
