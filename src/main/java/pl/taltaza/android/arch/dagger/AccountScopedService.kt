package pl.taltaza.android.arch.dagger

import android.app.Service
import app.auth2.AuthAwareApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import component.MotoAccountComponent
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

        // Calls onSignedIn() on the first sign-in after the service was created (userEvents replays the
        // current user and emits again on every update of it, so the replayed value and repeats are
        // skipped, else the first one would stop a service as soon as it is created)
        val signedInEvents = (application as AuthAwareApplication).userEvents.observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .skip(1)
                .filter { signedIn: Boolean -> signedIn }
        signInDisposable = signedInEvents.firstElement()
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

    open fun initialize() = showSilentForegroundNotification()
    open fun onSignedIn() = shutdown()

    // The names the movement service (OnVehicleMovementDetectedService) gives the same steps: its graph (the account's)
    // it fills itself from, its crash reporter, the silent notification it starts with and its stop on a sign-in.
    override fun inject(component: Any) {
        if (component is MotoAccountComponent) inject(component)
    }
    open fun inject(component: MotoAccountComponent) {}
    var crashReporter: FirebaseCrashlytics
        get() = crashlytics
        set(value) { crashlytics = value }
    open fun showSilentForegroundNotification() {}
    open fun shutdown() {}
}
