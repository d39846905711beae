/*
 * Tracks the signed-in Firebase user as an AppUser2, publishes it through userHolder, userEvents
 * and loginState, and caches one account component per user id. onCreate builds the app component
 * only when a FirebaseApp exists, injects it and registers an AuthStateChangeHandler, which on
 * each auth change calls resolveCurrentUser and then setCurrentUser. resolveCurrentUser returns
 * UNKNOWN_USER while a background reload of a user with a suspicious uid runs, and gives up with
 * SIGNED_OUT_USER after the reload attempts are used. setCurrentUser publishes every user it gets,
 * but runs the sign-in, sign-out and pre-change hooks only when the user id changes or force is
 * set.
 */
package app.auth2

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.di2.ActivityComponent
import app.di2.AppComponent3
import app.theme.ThemeProvider
import app.user2.AppUser
import app.user2.AppUser2
import app.user2.AuthStateHolder
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.ComponentHolder
import pl.taltaza.android.arch.dagger.DaggerFragmentHost
import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import timber.log.Timber

abstract class AuthAwareApplication: Application(), DaggerFragmentHost, ComponentHolder {

    companion object {
        const val NO_FLAGS = 0

        /** loginState values as screens read them: it holds true once a user signed in or out. */
        @JvmField
        val UNKNOWN: Boolean? = null
        const val LOGGED_IN = true

        /**
         * Copies the Firebase user's fields; a null or empty display name is replaced by the
         * e-mail, so a user with display name "" is shown by e-mail.
         */
        fun toAppUser(user: FirebaseUser): AppUser2 {
            val appUser = AppUser2()
            appUser.userId = user.uid
            appUser.email = user.email

            if (user.displayName != null && user.displayName!!.isNotEmpty()) {
                appUser.displayName = user.displayName
            } else {
                appUser.displayName = user.email
            }

            appUser.photoUrl = user.photoUrl
            appUser.phoneNumber = user.phoneNumber
            appUser.anonymous = user.isAnonymous
            appUser.emailVerified = user.isEmailVerified

            return appUser
        }
    }

    /**
     * Stays null until onCreate finds a FirebaseApp; getAppComponent throws while it is null.
     */
    private var appComponent: AppComponent3? = null

    /**
     * Keyed by AppUser objects, but accountComponentFor matches entries by userId only.
     */
    @Inject
    lateinit var accountComponents: MutableMap<AppUser, Any>

    @Inject
    lateinit var accountFactory: ThemeProvider

    /**
     * Handed to createAppComponent in onCreate and updated by setCurrentUser and
     * currentAccountComponent.
     */
    val userHolder = AuthStateHolder()
    /**
     * Starts as UNKNOWN_USER; only setCurrentUser replaces it.
     */
    var currentUser: AppUser2 = AppUser2.UNKNOWN_USER
        private set

    /**
     * Emits true for a real user and false for SIGNED_OUT_USER or UNKNOWN_USER, on every
     * setCurrentUser call, repeats included.
     */
    val userEvents = BehaviorSubject.create<Boolean>()

    /**
     * Starts false; setCurrentUser pushes true whenever the previous user was not UNKNOWN_USER.
     */
    val loginState = BehaviorSubject.createDefault(false)

    // Synchronized: the user change's background step (onPreUserChange) asks for the same user's component as the
    // main thread does, and two components for one user split its services (the screen's never start).
    @Synchronized
    open fun accountComponentFor(appUser: AppUser2): Any {
        // Components are cached per user id: a new phone number or a verified e-mail of the same user keeps the
        // component whose services run.
        var accountComponent = accountComponents.entries.firstOrNull { (it.key as AppUser2).userId == appUser.userId }?.value
        // A cache miss builds through getAppComponent, so this throws if called before onCreate
        // set the app component.
        if (accountComponent == null) {
            accountComponent = createAccountComponent(getAppComponent(), appUser)
            accountComponents[appUser] = accountComponent
        }
        return accountComponent
    }

    /**
     * While currentUser is still UNKNOWN_USER, the user is resolved and pushed to userHolder but
     * currentUser is not set, so each call resolves again until setCurrentUser runs; no hooks fire
     * here.
     */
    open fun currentAccountComponent(): Any {
        return if (currentUser != AppUser2.UNKNOWN_USER) {
            accountComponentFor(currentUser)
        } else {
            val user = resolveCurrentUser()
            userHolder.currentUser = user
            userHolder.state.onNext(user)
            accountComponentFor(user)
        }
    }

    open fun getAppComponent(): AppComponent3 {
        if (appComponent == null) {
            throw UninitializedPropertyAccessException("lateinit property privAppComponent has not been initialized")
        }
        return appComponent!!
    }

    /**
     * No Firebase user gives SIGNED_OUT_USER; a uid containing "@", "+", "/" or ":" gives
     * UNKNOWN_USER while attempts remain, else SIGNED_OUT_USER; any other user goes through
     * toAppUser.
     */
    fun resolveCurrentUser(): AppUser2 {
        FirebaseApp.initializeApp(this)
        var appUser = AppUser2.SIGNED_OUT_USER
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        if (firebaseUser != null) {
            // sanity check
            val bad = arrayOf("@", "+", "/", ":")
            if (bad.any { firebaseUser.uid.contains(it) }) {
                if (reloadAttemptsLeft > 0) {
                    // A non-null pendingReload means a reload is already running, so no second one
                    // starts and UNKNOWN_USER is still returned.
                    if (pendingReload == null) {
                        Timber.d("Firebase Auth returned FirebaseUser.uid containing @ or + (${firebaseUser.uid}). Returning UNKNOWN user and reloading user in background")
                        pendingReload = FirebaseAuth.getInstance().currentUser?.reload()?.continueWith { task ->
                            // Once the reload finishes the user is resolved again; each finished
                            // reload clears the pending one and uses up one attempt.
                            pendingReload = null
                            reloadAttemptsLeft--
                            if (task.isSuccessful) {
                                Timber.e(NonFatalException("Firebase Auth returned FirebaseUser.uid containing @ or +" +
                                        " (${firebaseUser.uid}). Reload finished. isSuccessful " + task.isSuccessful))
                                // Resolving inside the continuation may start the next reload;
                                // with 3 attempts the counter goes 3, 2, 1, 0, and at 0 the user
                                // resolves to SIGNED_OUT_USER.
                                setCurrentUser(resolveCurrentUser(), false)
                            } else {
                                Timber.d("Firebase Auth returned FirebaseUser.uid containing @ or +" +
                                        " (${firebaseUser.uid}). Reload finished. isSuccessful " + task.isSuccessful)
                                setCurrentUser(resolveCurrentUser(), false)
                            }
                        }
                    }
                    return AppUser2.UNKNOWN_USER
                } else {
                    Timber.e(NonFatalException("Firebase Auth returned FirebaseUser.uid containing @ or + (${firebaseUser.uid}). Tried to reload 3 times, but issue still there. Returning SIGNED_OUT user."))
                    return AppUser2.SIGNED_OUT_USER
                }
            }
            appUser = toAppUser(firebaseUser)
        }
        return appUser
    }

    /**
     * Shared by every user and only decremented in the code here.
     */
    var reloadAttemptsLeft = 3

    var pendingReload: Task<*>? = null

    fun setCurrentUser(appUser: AppUser2, force: Boolean) {
        val oldUser = currentUser
        currentUser = appUser
        userHolder.currentUser = appUser
        userHolder.state.onNext(appUser)
        userEvents.onNext(currentUser != AppUser2.SIGNED_OUT_USER && currentUser != AppUser2.UNKNOWN_USER)

        onUserUpdated(currentUser)

        // A same-id update, such as a newly verified e-mail, stops here after publishing and
        // onUserUpdated.
        if (currentUser.userId == oldUser.userId && !force) {
            return
        }
        // Going from UNKNOWN_USER to SIGNED_OUT_USER calls no sign-out hook.
        if (oldUser != AppUser2.UNKNOWN_USER && currentUser == AppUser2.SIGNED_OUT_USER) {
            onUserSignedOut(oldUser)
        }
        // Switching straight from one real user to another calls onUserSignedIn for the new one
        // without onUserSignedOut for the old one.
        if (currentUser != AppUser2.UNKNOWN_USER && currentUser != AppUser2.SIGNED_OUT_USER) {
            onUserSignedIn(currentUser)
        }
        // Runs on an io thread without waiting, concurrently with the main thread; hence
        // accountComponentFor is synchronized.
        Completable.fromAction { onPreUserChange(appUser) }.subscribeOn(Schedulers.io()).subscribe()
        // The first resolution from UNKNOWN_USER leaves loginState unchanged.
        if (oldUser != AppUser2.UNKNOWN_USER) {
            loginState.onNext(true)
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

    /**
     * Without a configured FirebaseApp neither the component nor the auth listener is set up.
     */
    override fun onCreate() {
        super.onCreate()
        val apps = FirebaseApp.getApps(this)
        if (apps.isNotEmpty()) {
            appComponent = createAppComponent(this, userHolder)
            inject(getAppComponent())
            FirebaseAuth.getInstance().run {
                val handler = AuthStateChangeHandler(this@AuthAwareApplication)
                // FirebaseAuth also calls a listener right after it is added, so the first user is
                // resolved here.
                addAuthStateListener(handler)
            }
        }
    }

    /**
     * Called at most once per user id, under accountComponentFor's lock.
     */
    abstract fun createAccountComponent(component: AppComponent3, appUser: AppUser2): Any

    abstract fun createActivityComponent(component: ActivityComponent, activity: FragmentActivity): MotoActivityComponent

    abstract fun createAppComponent(app: AuthAwareApplication, stateHolder: AuthStateHolder): AppComponent3

    abstract fun createUserComponent(component: Any): ActivityComponent
}
