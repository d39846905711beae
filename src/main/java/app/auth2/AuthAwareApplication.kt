package app.auth2

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.actions.ActionAdapter
import app.callbacks2.DispatchingAction
import app.callbacks2.SwitchingCallback
import app.di2.ActivityComponent
import app.di2.AppComponent
import app.di2.AppComponent2
import app.di2.AppComponent3
import app.di2.UiComponent
import app.theme.ThemeProvider
import app.user2.AppUser
import app.user2.AppUser2
import app.user2.AuthStateHolder
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.internal.zzac
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.DaggerFragmentHost
import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.app.MotoApplication

abstract class AuthAwareApplication: Application(), DaggerFragmentHost {

    companion object {
        const val NO_FLAGS = 0

        fun toAppUser(user: FirebaseUser): AppUser2 {
            val appUser = AppUser2()
            appUser.userId = user.uid
            appUser.email = user.K()

            // A null or empty display name falls back to the same value that is stored as email.
            if (user.J() != null && user.J().isNotEmpty()) {
                appUser.displayName = user.J()
            } else {
                appUser.displayName = user.K()
            }

            appUser.photoUrl = user.O()
            appUser.phoneNumber = user.N()
            appUser.anonymous = user.S()
            appUser.emailVerified = (user as zzac).b.p

            return appUser
        }
    }

    private var appComponent: AppComponent3? = null

    @Inject
    lateinit var accountComponents: MutableMap<AppUser, AppComponent>

    @Inject
    lateinit var accountFactory: ThemeProvider

    val userHolder = AuthStateHolder()
    private var currentUser: AppUser2 = AppUser2.UNKNOWN_USER

    private val userEvents = s5.b<Boolean>()

    val loginState = s5.b.P(false)

    open fun accountComponentFor(appUser: AppUser2): AppComponent {
        // Components are cached per AppUser. A component is created once per user key and reused,
        // so AppUser equality decides the reuse.
        var accountComponent = accountComponents[appUser]
        if (accountComponent == null) {
            accountComponent = createAccountComponent(getAppComponent(), appUser)
            accountComponents[appUser] = accountComponent
        }
        return accountComponent
    }

    open fun currentAccountComponent(): AppComponent {
        // While the user is still unknown, the resolved user is published to the holder but
        // currentUser is left unset, so every call resolves again.
        return if (currentUser != AppUser2.UNKNOWN_USER) {
            accountComponentFor(currentUser)
        } else {
            val c = resolveCurrentUser()
            userHolder.currentUser = c
            userHolder.state.d(c)
            accountComponentFor(c)
        }
    }

    open fun getAppComponent(): AppComponent3 {
        if (appComponent == null) {
            // Thrown before onCreate has built the component, or when onCreate skipped setup
            // because the registry was empty.
            throw UninitializedPropertyAccessException("lateinit property privAppComponent has not been initialized")
        }
        return appComponent!!
    }

    /**
     * With no Firebase user this returns SIGNED_OUT_USER. A uid with a bad character gives
     * UNKNOWN_USER while attempts remain and SIGNED_OUT_USER once none are left.
     */
    fun resolveCurrentUser(): AppUser2 {
        w2.i.j(this)
        var appUser = AppUser2.SIGNED_OUT_USER
        val firebaseUser = FirebaseAuth.getInstance().f
        if (firebaseUser != null) {
            // sanity check
            val bad = arrayOf("@", "+", "/", ":")
            if (bad.any { firebaseUser.uid.contains(it) }) {
                if (reloadAttemptsLeft > 0) {
                    // A pending reload blocks another, so at most one reload runs at a time.
                    if (pendingReload == null) {
                        da.a_2.c.a("Firebase Auth returned FirebaseUser.uid containing @ or + (${firebaseUser.uid}). Returning UNKNOWN user and reloading user in background")
                        pendingReload = FirebaseAuth.getInstance().f?.V()?.continueWith(SwitchingCallback(10, firebaseUser, this))
                    }
                    return AppUser2.UNKNOWN_USER
                } else {
                    da.a_2.b(NonFatalException("Firebase Auth returned FirebaseUser.uid containing @ or + (${firebaseUser.uid}). Tried to reload 3 times, but issue still there. Returning SIGNED_OUT user."))
                    return AppUser2.SIGNED_OUT_USER
                }
            }
            appUser = toAppUser(firebaseUser)
        }
        return appUser
    }

    var reloadAttemptsLeft = 3

    var pendingReload: Task<*>? = null

    fun setCurrentUser(appUser: AppUser2, force: Boolean) {
        val oldUser = currentUser
        // The holder, state and events are updated before the early return, so listeners see every
        // update even when the id is unchanged.
        currentUser = appUser
        userHolder.currentUser = appUser
        userHolder.state.d(appUser)
        // Emits true only for a real user. Signed-out and unknown both emit false.
        userEvents.d(currentUser != AppUser2.SIGNED_OUT_USER && currentUser != AppUser2.UNKNOWN_USER)

        onUserUpdated(currentUser)

        // The sign-in and sign-out hooks run only when the user id changed or force is set.
        if (currentUser.userId == oldUser.userId && !force) {
            return
        }
        // Leaving UNKNOWN_USER for SIGNED_OUT_USER does not count as a sign-out.
        if (oldUser != AppUser2.UNKNOWN_USER && currentUser == AppUser2.SIGNED_OUT_USER) {
            onUserSignedOut(oldUser)
        }
        if (currentUser != AppUser2.UNKNOWN_USER && currentUser != AppUser2.SIGNED_OUT_USER) {
            onUserSignedIn(currentUser)
        }
        d5.E_2(ActionAdapter(DispatchingAction(this, 1), 3), 4).k(r5.a_2.c).g()
        // The first transition out of UNKNOWN_USER leaves loginState alone. Only later changes set
        // it to true.
        if (oldUser != AppUser2.UNKNOWN_USER) {
            loginState.d(true)
        }
    }

    open fun onPreUserChange(appUser: AppUser2) {
        appUser.toString()
    }

    open fun onUserSignedIn(appUser: AppUser2) {

    }

    open fun onUserSignedOut(appUser: AppUser2) {

    }

    open fun onUserUpdated(appUser: AppUser2) {

    }

    override fun onCreate() {
        super.onCreate()
        val apps = synchronized(w2.i.k) { ArrayList(w2.i.l.values) }
        // The components and the auth listener are set up only when the registry copy taken under
        // the lock is non-empty.
        if (apps.isNotEmpty()) {
            appComponent = createAppComponent(this, userHolder)
            (this as MotoApplication).inject(getAppComponent())
            FirebaseAuth.getInstance().run {
                val handler = AuthStateChangeHandler(this@AuthAwareApplication)
                d_3.add(handler)
                x.execute(H2.W_2(1, this, handler))
            }
        }
    }

    abstract fun createAccountComponent(component: AppComponent3, appUser: AppUser2): AppComponent

    abstract fun createActivityComponent(component: ActivityComponent, activity: FragmentActivity): UiComponent

    abstract fun createAppComponent(app: AuthAwareApplication, stateHolder: AuthStateHolder): AppComponent2

    abstract fun createUserComponent(component: AppComponent): ActivityComponent
}
