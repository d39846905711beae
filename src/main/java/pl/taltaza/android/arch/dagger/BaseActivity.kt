/*
 * Base for the app's screens that builds their dependency graph and keeps part of it across
 * configuration changes. The activity graph (component) is made from sessionHolder, which returns
 * the ActivityComponent held by a retained StateFragment found by tag, or a new one from
 * createStateFragment. onCreate injects the subclass from that graph once super.onCreate has
 * restored the fragments. The screen restarts as the main screen on every later loginState change,
 * reports the sign-in state to tracker on each resume, and offers AutoDispose, toolbar and
 * keyboard helpers.
 */
package pl.taltaza.android.arch.dagger

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.auth2.AuthAwareApplication
import app.di2.ActivityComponent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import component.Graph
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import javax.inject.Inject
import theme.ThemeProvider

abstract class BaseActivity : AppCompatActivity(), DaggerFragmentHost {

    /**
     * StateFragment's onDestroy calls onDestroy on each listener here, so registered presenters
     * hear when the retained state goes away rather than on every rotation.
     */
    val lifecycleListeners = HashSet<LifecyclePresenter>()

    @Inject
    lateinit var appContext: Lazy<Context>

    @Inject
    lateinit var settings: Lazy<ViewHolderCreator>

    @Inject
    lateinit var tracker: Lazy<ThemeProvider>

    // The region screen fills the three above under these names.
    var contextLazy: Lazy<Context>
        get() = appContext
        set(value) { appContext = value }
    var baseServiceLazy: Lazy<ViewHolderCreator>
        get() = settings
        set(value) { settings = value }
    var baseHelperLazy: Lazy<ThemeProvider>
        get() = tracker
        set(value) { tracker = value }

    /**
     * Made once per activity instance. Reading it forces sessionHolder first, so the activity
     * graph is always built on the kept or the new ActivityComponent.
     */
    val component = lazy {
        (application as AuthAwareApplication)
                .createActivityComponent(
                        sessionHolder.value,
                        this
                )
    }

    /**
     * There are three cases: a found StateFragment with state returns that kept component; a found
     * one with null state is removed and replaced; if none is found, a new one is created. The
     * lookup needs super.onCreate to have restored the fragment manager first.
     */
    val sessionHolder: kotlin.Lazy<ActivityComponent> = lazy {
        val stateFragment = supportFragmentManager.findFragmentByTag(STATE_FRAGMENT_TAG) as? StateFragment
        if (stateFragment != null) {
            // A retained fragment without state is replaced by a new one
            stateFragment.state ?: run {
                supportFragmentManager.beginTransaction().remove(stateFragment).commit()
                createStateFragment()
            }
        } else {
            createStateFragment()
        }
    }

    val componentOnCreate: MotoActivityComponent
        get() = component.value as MotoActivityComponent

    /** Makes the main screen's intent (AppModule2's navigation). */
    val intentProvider = lazy { (componentOnCreate as Graph).get(ActivityNavigation::class.java) as ActivityNavigation }

    private var userChanges: Disposable? = null

    override fun onDestroy() {
        userChanges?.dispose()
        super.onDestroy()
    }

    /**
     * AutoDispose ends the subscription at the lifecycle event that matches the one it was made
     * in, for example one made in onResume is disposed in onPause.
     */
    fun bindToLifecycle(): AutoDisposeConverter<Any> = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle))

    fun <T> Observable<T>.bindToLifecycle(): ObservableSubscribeProxy<T> = `as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycle)))

    /**
     * The extension above and this function both compile to bindToLifecycle(Observable) on the
     * JVM, so this one needs another JVM name.
     */
    @JvmName("bindObservableToLifecycle")
    fun <T> bindToLifecycle(observable: Observable<T>): ObservableSubscribeProxy<T> = observable.bindToLifecycle()

    /**
     * The component is stored in the fragment before the commit, so the fragment's own onCreate
     * finds state already set. commit() runs later, so the fragment cannot yet be found by tag
     * when this returns.
     */
    fun createStateFragment(): ActivityComponent {
        val stateFragment = StateFragment()

        val auth = application as AuthAwareApplication
        val activityComponent = auth.createUserComponent(auth.currentAccountComponent())
        stateFragment.state = activityComponent

        supportFragmentManager.beginTransaction()
                .add(stateFragment, STATE_FRAGMENT_TAG)
                .commit()

        return activityComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)




        // Reading componentOnCreate here creates component and sessionHolder, so the subclass's
        // @Inject fields are filled before the rest of onCreate runs.
        inject(componentOnCreate)

        // A change of user (signed in, signed out) restarts the screen as the main screen, which
        // sends a signed-out user on to onboarding.
        userChanges = (application as AuthAwareApplication).loginState.skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Opens the main screen with no transition animation and finishes this one, so
                    // the new screen replaces it instead of stacking on top.
                    startActivity(intentProvider.value.createIntent(applicationContext))
                    overridePendingTransition(0, 0)
                    finish()
                }




        setTheme(2132017169)
        // This applies only on API 26 and 27, where the theme's windowLightStatusBar is read and
        // copied into the decor view's flags. For example, true ORs
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR in, and false clears only that bit and keeps the others.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            val a = obtainStyledAttributes(intArrayOf(android.R.attr.windowLightStatusBar))
            val setLight = a.getBoolean(
                    0,
                    false
            )
            a.recycle()
            window.decorView.systemUiVisibility =
                    if (setLight) {
                        window.decorView.systemUiVisibility or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume makes a new subscription, which AutoDispose ends at onPause. UNKNOWN is
        // dropped, so tracker only hears a settled state: LOGGED_IN sets up the user and any other
        // state resets analytics.
        val auth = applicationContext as AuthAwareApplication
        auth.loginState.filter { state -> state != AuthAwareApplication.UNKNOWN }
                .map { state -> state == AuthAwareApplication.LOGGED_IN }
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe({ loggedIn ->
                    if (loggedIn) tracker.get().setupSnapshotUserUid()
                    else tracker.get().resetAnalytics()
                }, { error -> tracker.get().trackCrash(error) })
    }

    fun setupToolbar(toolbar: Toolbar?) {
        // A null toolbar leaves the action bar untouched.
        toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
            }
        }
    }

    fun hideKeyboard() {
        (appContext.get().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.also { imm ->
                    val view = currentFocus ?: View(this)
                    // With nothing focused, the new View is not attached to a window, so its token
                    // is null and nothing is hidden.
                    val windowToken = view.windowToken
                    if (windowToken != null) {
                        imm.hideSoftInputFromWindow(windowToken, 0)
                    }
                }
    }

    fun showKeyboard(view: View) {
        // The keyboard is requested only when the view actually takes focus.
        if (view.requestFocus()) {
            (appContext.get().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    companion object {
        /**
         * The same tag adds the StateFragment and finds it again after the activity is recreated.
         */
        private const val STATE_FRAGMENT_TAG = "STATE_FRAGMENT_TAG"
    }
}
