package pl.taltaza.android.arch.dagger

import android.app.Service
import app.auth2.AuthAwareApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import pl.taltaza.android.arch.logging.NonFatalException

abstract class AccountScopedService : Service(), DaggerFragmentHost {

    @Inject
    lateinit var crashlytics: FirebaseCrashlytics

    var signInDisposable: Disposable? = null

    override fun onCreate() {
        super.onCreate()

        initialize()

        // The component is the one for the current account. A service created before an account
        // change keeps the old graph until it is recreated.
        val applicationComponent = (application as AuthAwareApplication).currentAccountComponent()
        inject(applicationComponent)

        // Calls onSignedIn() on the last matching sign-in event (lastElement: userEvents replays the
        // current user and emits again on every update of it, so the first one would stop a service as
        // soon as it is created)
        val signedInEvents = (application as AuthAwareApplication).userEvents.observeOn(AndroidSchedulers.mainThread())
                .filter { signedIn: Boolean -> signedIn }
        signInDisposable = signedInEvents.lastElement()
                .subscribe(
                        { _: Boolean -> onSignedIn() },
                        { e: Throwable ->
                            crashlytics.setCustomKey(
                                    "non_fatal_msg",
                                    "BaseAccountScopedService observeSignIn failed"
                            )
                            crashlytics.recordException(NonFatalException("observeSignIn failed", e))
                        },
                        Functions.EMPTY_ACTION
                )
    }

    override fun onDestroy() {
        // The subscription is released before super.onDestroy(), so onSignedIn() cannot fire on a
        // destroyed service.
        signInDisposable?.dispose()
        super.onDestroy()
    }

    abstract fun initialize()
    abstract fun onSignedIn()
}
