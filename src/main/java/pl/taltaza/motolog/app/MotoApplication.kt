/*
 * The application class builds the dependency graphs that its auth-aware base asks for: the app,
 * account, screen and activity components. It fills its own fields from the app component in
 * inject, so those fields can be used only after that call. It reacts to user changes. Before a
 * change it saves the user record under a 4-second timeout and then syncs authorization. On
 * sign-in it attaches lifecycle observers and restarts foreground services chosen by stored
 * preferences, and on sign-out it detaches those observers. onCreate sets up logging and the
 * global RxJava error handler.
 */
package pl.taltaza.motolog.app

import app.init2.ServiceRegistry
import app.init2.UserSaver
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.Configuration
import app.user2.AppUser
import app.user2.AuthStateHolder
import authorization.AuthorizationManager
import app.auth2.AuthAwareApplication
import app.di2.ActivityComponent
import app.di2.AppComponent3
import app.user2.AppUser2
import com.google.firebase.auth.FirebaseAuth
import component.AccountComponentBuilder
import component.AccountComponentBuilderImpl
import component.AppComponentBuilder
import component.MotoAccountComponent
import component.MotoAppComponent
import component.MotoAppComponentImpl
import component.ScreenComponent
import app.di2.UiComponent
import app.messagecard.RemoteConfigLazy
import com.facebook.FacebookSdk
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Lazy
import dagger.internal.DoubleCheck
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import app.dal.user.UserDaoProvider as UserDao
import app.di3.AppModule as AccountDataModule
import app.di3.ActivityModule
import app.di3.AppModule2 as AppDataModule
import app.di3.NetworkModule as AppModuleDi
import module.AccountModule
import app.di.AppModule
import module.UserModule
import app.tracking.TripNotifications as NotificationHelper
import pl.taltaza.motolog.common.dal.JsonString
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.dal.user.User
import pl.taltaza.motolog.common.dal.userrole.UserRole
import app.logging.CrashReportingTree
import app.userroles.VehicleRolesViewModel
import session.TokenProvider
import pl.taltaza.motolog.app.dal.sync.SyncManager
import app.tracking.TrackingStatusStore
import app.tracking.TripNotifications
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider

/**
 * As a Configuration.Provider, this class supplies the WorkManager configuration through
 * workManagerConfiguration.
 */
class MotoApplication : AuthAwareApplication(), Configuration.Provider {

    //region injected values

    @Inject lateinit var tokenProvider: Lazy<TokenProvider>

    /**
     * Resolved eagerly in inject, so these two objects are built while inject runs, not when they
     * are first used.
     */
    @Inject lateinit var crashlytics: FirebaseCrashlytics
    @Inject lateinit var authorizationManager: AuthorizationManager

    /**
     * inject replaces this with a DoubleCheck.lazy wrapper: the first get() creates the instance
     * and every later get() returns that same one.
     */
    @Inject lateinit var userDao: Lazy<UserDao>

    @Inject lateinit var remoteConfig: Lazy<RemoteConfigLazy>

    /**
     * This is a Provider, not a Lazy, so each get() asks the graph again rather than reusing a
     * cached builder.
     */
    @Inject lateinit var myAccountComponentBuilderProvider: Provider<AccountComponentBuilder>
    @Inject lateinit var accountLifecycle: Lazy<ServiceRegistry>

    @Inject lateinit var vehicleDao: Lazy<TrackingStatusStore>
    @Inject lateinit var settingsStore: Lazy<TripNotifications>
    @Inject lateinit var notificationHelper: Lazy<NotificationHelper>
    @Inject lateinit var syncManager: Lazy<SyncManager>

    //endregion

    override fun createAccountComponent(appComponent: AppComponent3, appUser: AppUser2): MotoAccountComponent {
        if (appUser.email.isNullOrEmpty() && appUser.phoneNumber.isNullOrEmpty()) {
            appUser.displayName?.isEmpty()
        }

        // The builder must be an AccountComponentBuilderImpl, or this cast throws
        // ClassCastException. Only its appComponent is used, together with a new AccountModule
        // that carries appUser and new network and data modules.
        val builder = myAccountComponentBuilderProvider.get()
        val accountModule = AccountModule()
        accountModule.appUser = appUser
        val builderImpl = builder as AccountComponentBuilderImpl
        val appModuleDi = AppModuleDi()
        val accountDataModule = AccountDataModule()
        val builtAppComponent = builderImpl.appComponent
        return MotoAccountComponent(builtAppComponent, accountModule, appModuleDi, accountDataModule)
    }

    /**
     * super runs first so the base context is attached before MultiDex and SplitCompat install
     * against it.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        SplitCompat.install(this)
    }

    /**
     * screenComponent must be a ScreenComponent. Its account, screen and app parts are combined
     * with an ActivityModule bound to this activity.
     */
    override fun createActivityComponent(
        screenComponent: ActivityComponent,
        activity: FragmentActivity
    ): UiComponent {
            val activityModule = ActivityModule(activity)
            val accountComponent = (screenComponent as ScreenComponent).accountComponentImpl
            val screenComponentImpl = screenComponent.screenComponentImpl
            val appComponent = screenComponent.appComponent
            return UiComponent(appComponent, accountComponent, screenComponentImpl, activityModule)
    }

    override fun createAppComponent(daggerApplication: AuthAwareApplication, appUserProvider: AuthStateHolder): MotoAppComponentImpl {
        val builder = AppComponentBuilder(0)
        // The app module gets this application and the auth state holder, so the graph can read
        // the current user.
        builder.appModule = AppModule(this, appUserProvider)
        // A data module is created only when the builder has none, and both modules go into the
        // app component.
        if (builder.appDataModule == null) {
            builder.appDataModule = AppDataModule()
        }
        return MotoAppComponentImpl(builder.appModule, builder.appDataModule)
    }

    override fun createUserComponent(accountComponent: Any): ActivityComponent {
        UserModule()
        // The account component must be a MotoAccountComponent. The screen component reuses its
        // app component and account implementation.
        return ScreenComponent((accountComponent as MotoAccountComponent).appComponent, accountComponent.accountComponentImpl)
    }

    /**
     * buildAccountComponent calls the superclass version, so this override reaches the base
     * implementation without calling itself.
     */
    override fun accountComponentFor(appUser: AppUser2): MotoAccountComponent = buildAccountComponent(appUser)
    override fun currentAccountComponent(): MotoAccountComponent = getMotoAccountComponent()

    // The movement receivers' names: the graph of the current account (as a subject they wait on), and the receiver's
    // fields filled from it.
    val componentSubject: io.reactivex.subjects.BehaviorSubject<MotoAccountComponent>
        get() = io.reactivex.subjects.BehaviorSubject.createDefault(getMotoAccountComponent())
    /**
     * Despite the name, this returns the current account component, not the app component.
     */
    fun appComponent(): MotoAccountComponent = getMotoAccountComponent()
    fun inject(receiver: pl.taltaza.motolog.app.movement.FenceBroadcastReceiver) = getMotoAccountComponent().inject(receiver)
    /** The database services the migration service reads its migration manager from. */
    val dbProvider = pl.taltaza.motolog.app.db.DbProvider()

    override fun inject(component: Any) {
        // Throws ClassCastException for any other component type. Lazy-typed fields receive DoubleCheck.lazy
        // wrappers of providers; the rest are resolved immediately with get().
        val appComponentImpl = component as MotoAppComponentImpl
        // These two come from the app component's providers and are resolved at once, like
        // crashlytics and authorizationManager below.
        accountComponents = appComponentImpl.injectorFactoriesProvider.get()
        accountFactory = appComponentImpl.injectionConfigProvider.get()
        userDao = DoubleCheck.lazy(appComponentImpl.userDaoProvider)
        remoteConfig = DoubleCheck.lazy(appComponentImpl.remoteConfigProvider)
        myAccountComponentBuilderProvider = appComponentImpl.accountComponentBuilderProvider
        accountLifecycle = DoubleCheck.lazy(appComponentImpl.accountLifecycleProvider)
        vehicleDao = DoubleCheck.lazy(appComponentImpl.vehicleDaoProvider)
        settingsStore = DoubleCheck.lazy(appComponentImpl.settingsStoreProvider)
        notificationHelper = DoubleCheck.lazy(appComponentImpl.notificationHelperProvider)
        syncManager = DoubleCheck.lazy(appComponentImpl.syncManagerProvider)
        tokenProvider = DoubleCheck.lazy(appComponentImpl.tokenProviderProvider)
        crashlytics = appComponentImpl.crashlyticsProvider.get()
        authorizationManager = appComponentImpl.authorizationManagerProvider.get()
    }

    /**
     * Everything below runs for any user except SIGNED_OUT_USER. That includes UNKNOWN_USER, which
     * is excluded only from the migration step.
     */
    override fun onPreUserChange(appUser: AppUser2) {
        appUser.toString()

        if (appUser != AppUser.SIGNED_OUT_USER) {
            // store the user id in the crash reporting metadata (recorded only when it changed)
            crashlytics.setUserId(appUser.userId)

            val component = buildAccountComponent(appUser)

            val viewModel: VehicleRolesViewModel = component.rolesViewModelProvider.get()

            // A User with only its id set is the lookup key for observeSingleValue.
            val user: ModelWithIdImpl = User()
            user.id = appUser.userId

            val dao = userDao.get()
            val onUserLoaded = UserSaver(this, appUser, viewModel, 0)
            // The stored record (none for a new user) is read and brought up to date with the auth user.
            val saveCall = Callable { onUserLoaded.invoke(dao.observeSingleValue(user).blockingGet()) as User }
            // subscribeOn moves the blocking read and the update onto an io thread, so the
            // caller's thread is not blocked.
            val saveCompletable = Single.fromCallable(saveCall).subscribeOn(Schedulers.io())
            val unit = TimeUnit.MILLISECONDS
            val scheduler: Scheduler = Schedulers.computation()
            // Both values are non-null constants here, so these checks never throw.
            ObjectHelper.requireNonNull(unit, "unit is null")
            ObjectHelper.requireNonNull(scheduler, "scheduler is null")
            // If the read and update take longer than 4000 ms, the timeout emits a
            // TimeoutException on the computation scheduler, and the error branch below runs
            // instead of the merge.
            val timedSave: Single<User> = saveCompletable.timeout(4000L, unit, scheduler)
            // Read in time: the updated record is saved; otherwise a fresh one is (UserSaver type 1).
            timedSave.subscribe(
                    { updated -> dao.mergeOrIgnoreAndUpdate(updated); updateUserAuthorization(updated, appUser) },
                    { error -> UserSaver(this, appUser, viewModel, 1).invoke(error) })

            // Inside the outer branch this condition only adds the UNKNOWN_USER check, so
            // anonymous-data migration runs only for a known user who is not anonymous.
            if (appUser != AppUser.SIGNED_OUT_USER && appUser != AppUser.UNKNOWN_USER) {
                if (!appUser.isAnonymous) {
                    component.anonMigrationSyncProvider.get().migrate()
                }
            }
        }
    }

    override fun onUserSignedIn(appUser: AppUser2) {
        // Each observer the registry returns for this user is added to the process-wide lifecycle.
        accountLifecycle.get().lifecycleObservers(appUser).forEach(ProcessLifecycleOwner.get().lifecycle::addObserver)
        // The start-up task's service step (StartupTask case 8): a stored power setting brings its service back.
        val account = buildAccountComponent(appUser)
        // Each preference check reads its slot from the store. Any non-empty stored value restarts
        // the matching foreground service or state.
        if (account.provider(app.fuel.PreferenceStore::class.java).get().prefSlotP0.get().isNotEmpty())
            account.provider(app.power.PowerMonitoringServiceNavigation::class.java).get().startForeground()
        if (account.provider(app.fuel.PreferenceStore::class.java).get().prefSlotQ0.get().isNotEmpty())
            account.provider(app.lambda.MovementNavigation::class.java).get().updateForegroundState()
    }

    override fun onUserSignedOut(appUser: AppUser2) {
        // The registry is asked again for this user's observers. Each one gets onEnterBackground
        // before it is removed, so it has its background callback even though it stops receiving
        // lifecycle events.
        accountLifecycle.get().lifecycleObservers(appUser).forEach { lifecycleObserver ->
            lifecycleObserver.onEnterBackground()
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        }
    }

    override fun onUserUpdated(appUser: AppUser2) {
        appUser.toString()

        // A user with a verified e-mail or only a phone number needs no reload, so the method
        // returns here.
        if (appUser.emailVerified || appUser.hasPhoneOnly()) return

        // Nothing runs without a current user; the safe calls stop the chain there. Once the
        // reload shows the e-mail verified, the user is published again.
        FirebaseAuth.getInstance().currentUser?.reload()?.continueWith { task ->
            val reloaded = FirebaseAuth.getInstance().currentUser
            if (task.isSuccessful && reloaded != null && reloaded.isEmailVerified) setCurrentUser(toAppUser(reloaded), false)
        }
    }

    /* init start here */

    override fun onCreate() {
        super.onCreate()

        // plant the crash reporting tree
        val tree: Timber.Tree = CrashReportingTree()
        // The tree is planted before the Rx error handler is set, so errors logged through Timber
        // reach it.
        Timber.plant(tree)

        // RxJava sends errors it cannot deliver to this handler. Without a handler they would go
        // to the thread's uncaught-exception handler, and here they are logged instead.
        RxJavaPlugins.setErrorHandler { error -> Timber.e(error) }

        // threetenbp carries its own time zone rules, so no initializer is registered

        FacebookSdk.sdkInitialize(this)
        // The start-up task followed here: Completable.fromCallable(StartupTask(this, 8)) on the io scheduler (app.startup.StartupTask stays out of the build).
        if (::notificationHelper.isInitialized) app.core.NotificationChannels.createAll(notificationHelper.get()) // its channel step
    }

    /**
     * Both methods call the superclass so that the overrides above, which delegate here, do not
     * recurse. The cast throws if the base returns any other component type.
     */
    fun buildAccountComponent(appUser: AppUser2): MotoAccountComponent = super.accountComponentFor(appUser) as MotoAccountComponent
    fun getMotoAccountComponent(): MotoAccountComponent = super.currentAccountComponent() as MotoAccountComponent

    /** The older services' and settings rows' injector, over the signed-in account's graph. */
    val appComponent: ServiceComponent get() = ServiceComponent(getMotoAccountComponent())

    /**
     * There are three independent steps: a token upload for known, non-anonymous users, a roles
     * update when the record asks for it, and a permission migration when the record asks for it
     * and the user is verified.
     */
    fun updateUserAuthorization(user: User, currentUser: AppUser2) {
        if (!user.isAnonymous && currentUser != AppUser.SIGNED_OUT_USER && currentUser != AppUser.UNKNOWN_USER) {
            val manager = authorizationManager
            val permissionEndpoint = getMotoAccountComponent().billingEndpointHolderProvider.get()
            // Nothing is uploaded when no access token is present.
            val token = manager.tokenProvider.get().accessToken().get()
            // A null or blank token counts as absent. For example, a token of "  " becomes null
            // and nothing is uploaded.
            val validToken = if (!token.isNullOrBlank()) token else null
            if (validToken != null) {
                val upload = permissionEndpoint.uploadTokens(JsonString(validToken)).subscribeOn(Schedulers.io())
                val observedUpload = upload.doOnError { error -> Timber.e(error) }
                // Both callbacks are empty. Upload errors are still logged by doOnError before
                // they reach the empty error handler.
                observedUpload.subscribe({ }, { })
            }
        }

        // This flag is checked for every user passed in, anonymous or not, separately from the
        // token step.
        if (user.isRequiresRolesUpdate)
            buildAccountComponent(currentUser).billingEndpointProvider.get().updateRoles()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { error -> Timber.e(error) })
        // The migration runs only when the auth user has a verified e-mail or signs in by phone
        // alone.
        if (user.isRequiresPermissionMigration && (currentUser.emailVerified || currentUser.hasPhoneOnly()))
            buildAccountComponent(currentUser).billingEndpointHolderProvider.get().migratePermissions()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { error -> Timber.e(error) })
    }

    /**
     * A null user means no stored record. In that case a new User is built and flagged for a roles
     * update and a permission migration, and a free role is written. In both cases the profile
     * fields are then overwritten from the auth user.
     */
    fun updateUserRecord(user: User?, fUser: AppUser2, viewModel: VehicleRolesViewModel): User {
        Objects.toString(fUser)
        Objects.toString(user)
        // The apply block runs only when user is null, so its verification e-mail and role write
        // happen once, for a new record.
        val result = user ?: User().apply {
            isRequiresRolesUpdate = true
            isRequiresPermissionMigration = true

            if (!fUser.isAnonymous && !fUser.emailVerified && !fUser.hasPhoneOnly())
                FirebaseAuth.getInstance().currentUser?.sendEmailVerification()

            val role = UserRole()
            // The role's user id comes from the view model's current user, not from fUser.
            role.userId = viewModel.appUserProvider.currentUser.userId
            val map = HashMap<String, Any>()
            // The key is the role node's key plus "/roles/free"; a key "p" yields "p/roles/free"
            // set to true.
            map[viewModel.baseDao.getKey(role) + "/roles/free"] = true
            // A null completion listener means the result of this write is not observed.
            viewModel.firebaseDatabase.reference.updateChildren(map, null)
        }

        if (!fUser.isAnonymous && !fUser.emailVerified && !fUser.hasPhoneOnly()) {
            // The toast is posted through an Observable observed on the main thread, so it shows
            // on the UI thread whatever thread calls this method.
            Observable.just(Any()).observeOn(AndroidSchedulers.mainThread()).subscribe { Toast.makeText(this, getString(R.string.locationtracker_error), Toast.LENGTH_LONG).show() }
        }

        result.id = fUser.userId
        // Null auth fields are stored as empty strings. For example, a user without a phone number
        // gets phoneNumber "".
        result.email = fUser.email ?: ""
        result.displayName = fUser.displayName ?: ""
        result.photoUrl = fUser.photoUrl?.toString() ?: ""
        result.phoneNumber = fUser.phoneNumber ?: ""
        result.isAnonymous = fUser.isAnonymous
        result.isEmailVerified = fUser.emailVerified

        return result
    }

    /**
     * A new default configuration is built each time this property is read.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

}
