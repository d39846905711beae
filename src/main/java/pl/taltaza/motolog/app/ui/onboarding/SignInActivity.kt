/*
 * Hosts the sign-in screen in the same way as OnboardingActivity, but sets the later-button flag
 * for OnboardingFragment to true. The SignInFlowSource is a lateinit field injected directly
 * rather than through Lazy, so injectDependencies must have set it before onResume reads it. On
 * each resume, the sign-in stream feeds SignInAction with 0 and the sign-out stream feeds
 * SignInAction with 1, both observed on the main thread.
 */
package pl.taltaza.motolog.app.ui.onboarding

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.fuel.ActivityNavigator
import app.onboarding.SignInAction
import pl.taltaza.motolog.app.R
import app.onboarding.SignInFlowSource
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

class SignInActivity() : BaseActivity() {

    @Inject
    lateinit var signInViewModel: SignInFlowSource

    @Inject
    lateinit var navigator: ActivityNavigator

    // The activity graph fills the @Inject fields (BaseActivity's and these).
    override fun injectDependencies(componentHolder: Any?) {
        (componentHolder as MotoActivityComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_fragment_container)

        // This runs only on a first start, because a recreated activity gets its fragment back
        // from the FragmentManager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    OnboardingFragment().apply {
                        // The flag is true here, while OnboardingActivity passes false under the
                        // same key.
                        arguments = Bundle().apply {
                            putBoolean("HIDE_LATER_BUTTON_ARG", true)
                        }
                    }
                )
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        signInViewModel
            .observeSignIn()
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle()
            .subscribe(SignInAction(this, 0))

        signInViewModel
            .observeSignOut()
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle()
            .subscribe(SignInAction(this, 1))
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
