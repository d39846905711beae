/*
 * Drives the change-phone-number screen. Each resume binds the presenter's resultSubject to the
 * view state, then starts Firebase phone verification for the number stored in the presenter's
 * state. PhoneAuthCallbacks report back to the presenter, and a missing number is pushed to the
 * presenter's errors as a MissingPhoneNumberException.
 */
package pl.taltaza.motolog.app.ui.changephonenumber

import android.content.Context
import android.os.Bundle
import android.view.View
import app.auth.phone.MissingPhoneNumberException
import app.auth.phone.PhoneAuthCallbacks
import app.auth.phone.PhoneAuthPresenter
import app.auth.phone.PhoneAuthPresenterImpl
import app.fuel.ActivityNavigator
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

class ChangePhoneNumberFragment : ToolbarBindingFragment() {

    companion object

    @Inject lateinit var presenter: PhoneAuthPresenter
    @Inject lateinit var analytics: ActivityNavigator
    @Inject lateinit var appContext: Context

    override fun inject(component: Any) {
        (component as? MotoActivityComponent)?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar?.setTitle(R.string.change_phone_number)
    }

    override fun onResume() {
        super.onResume()

        // Each value of resultSubject is the list of the current step.
        observeState(presenter.resultSubject.map { it as List<Any> })

        activity?.also { currentActivity ->
            presenter.run {
                // The presenter must be a PhoneAuthPresenterImpl, or the cast for the callbacks
                // throws. The value 5 seconds is the verification timeout. The elvis branch runs
                // only when the state has no value or no number, because also returns the non-null
                // number.
                stateHolder.state.value?.phoneNumber?.also { phoneNumber ->
                    PhoneAuthProvider.getInstance()
                        .verifyPhoneNumber(phoneNumber, 5L, TimeUnit.SECONDS, currentActivity, PhoneAuthCallbacks(this as PhoneAuthPresenterImpl, 1))
                } ?: errors.onNext(MissingPhoneNumberException("User does not have phone number specified"))
            }
        }
    }
}
