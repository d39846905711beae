package pl.taltaza.android.arch.dagger

import android.app.Service
import app.auth2.AuthAwareApplication
import javax.inject.Inject
import logging.LoggerException

abstract class AccountScopedService : Service(), DaggerFragmentHost {

    @Inject
    lateinit var crashlytics: L2.f

    var signInDisposable: d5.b? = null

    override fun onCreate() {
        super.onCreate()

        initialize()

        // The component is the one for the current account. A service created before an account
        // change keeps the old graph until it is recreated.
        val applicationComponent = (application as AuthAwareApplication).currentAccountComponent()
        inject(applicationComponent)

        // Calls onSignedIn() on the first matching sign-in event
        val signedInEvents = f5.B_2(
                (application as AuthAwareApplication).userEvents.F(S4.a_2.a()),
                { signedIn: Boolean -> signedIn },
                0
        )
        signInDisposable = f5.x_2(signedInEvents)
                .g(
                        { _: Boolean -> onSignedIn() },
                        { e: Throwable ->
                            crashlytics.c(
                                    "non_fatal_msg",
                                    "BaseAccountScopedService observeSignIn failed"
                            )
                            crashlytics.b(LoggerException("observeSignIn failed", e))
                        },
                        Y4.a_2.c
                ) as d5.b
    }

    override fun onDestroy() {
        // The subscription is released before super.onDestroy(), so onSignedIn() cannot fire on a
        // destroyed service.
        signInDisposable?.let { X4.c_2.dispose(it) }
        super.onDestroy()
    }

    abstract fun initialize()
    abstract fun onSignedIn()
}
