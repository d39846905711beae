/*
 * Drives the change-email screen. On each resume it binds the presenter's store and its request
 * and response subjects through EmailChangeListener. It then seeds the presenter's settingsSubject
 * with a starting state chosen from how long ago the current Firebase user last signed in.
 */
package pl.taltaza.motolog.app.ui.changeemailaddress

import android.content.Context
import android.os.Bundle
import android.view.View
import app.di3.AppModule2
import app.fuel.ActivityNavigator
import app.ui.changeemail.EmailChangeListener
import app.ui.changeemail.EmailChangeModule
import app.ui.changeemail.EmptyState
import app.ui.changeemail.ReadyState
import app.user2.AuthStateHolder
import com.google.firebase.auth.FirebaseAuth
import dagger.Lazy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

class ChangeEmailAddressFragment : ToolbarBindingFragment() {

    companion object

    @Inject lateinit var presenter: EmailChangeModule
    @Inject lateinit var analytics: ActivityNavigator
    @Inject lateinit var dialogFactory: Lazy<AppModule2.InjectableHolder>
    @Inject lateinit var appContext: Context
    @Inject lateinit var userStore: AuthStateHolder

    override fun inject(component: Any) {
        (component as? MotoActivityComponent)?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar?.setTitle(R.string.change_email_address)
    }

    override fun onResume() {
        super.onResume()

        observeState(presenter.store)
        subscribeObservable(presenter.requestSubject) { EmailChangeListener(this, 0)(it) }
        subscribeObservable(presenter.responseSubject) { EmailChangeListener(this, 1)(it) }

        // Runs only while the fragment is attached to an activity.
        activity?.also {
            // With no signed-in user or no metadata the timestamp falls back to 0. The elapsed
            // time then spans the whole epoch, which selects ReadyState.
            val lastSignInTimestamp = (FirebaseAuth
                    .getInstance().currentUser?.metadata?.lastSignInTimestamp ?: 0L)

            val elapsedTimeFromSignIn = System.currentTimeMillis() - lastSignInTimestamp
            // This value is whole minutes, truncated. For example, 119000 ms gives 1, which is
            // under 2 and selects EmptyState, while 120000 ms gives 2 and selects ReadyState.
            val elapsedTimeInMillis = TimeUnit.MILLISECONDS.toMinutes(elapsedTimeFromSignIn)

            // The initial state depends on whether the last sign-in was less than two minutes ago
            presenter.settingsSubject.onNext(if (elapsedTimeInMillis < 2) {EmptyState} else {ReadyState})

        }
    }
}
