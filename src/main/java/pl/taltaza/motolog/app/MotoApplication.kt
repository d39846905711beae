package pl.taltaza.motolog.app

import Q4.B_2
import Q4.C_2
import Q4.s_2
import Q5.v_2
import app.init2.FunctionDispatcher
import app.init2.ResultFunction
import app.init2.ServiceRegistry
import app.init2.UserSaver
import app.location.DispatchAdapter
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.Configuration
import app.user2.AppUser
import app.user2.AuthStateHolder
import authorization.AuthorizationCallback
import authorization.AuthorizationManager
import app.auth2.AuthAwareApplication
import app.di2.ActivityComponent
import app.di2.AppComponent3
import app.user2.AppUser2
import callback.TokenContinuation
import callback.UserCallback
import callback.UserDaoCall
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
import d5.E_2
import dagger.Lazy
import dao.UserDao
import di.AccountDataModule
import app.di3.ActivityModule
import di.AppDataModule
import di.AppModuleDi
import menu.MenuItemFactory
import module.AccountModule
import module.AppModule
import module.UserModule
import navigation.NavigationAction
import notification.NotificationHelper
import pl.taltaza.motolog.common.dal.JsonString
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.dal.user.User
import pl.taltaza.motolog.common.dal.userrole.UserRole
import app.logging.CrashReportingTree
import app.userroles.VehicleRolesViewModel
import session.TokenProvider
import app.fuel.ViewBindingCreator
import sync.SyncManager
import app.tracking.TrackingStatusStore
import app.tracking.TripNotifications
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds the app, account, user and activity components by hand and reacts to account changes.
 */
class MotoApplication : AuthAwareApplication(), Configuration.Provider {

    //region injected values

    @Inject lateinit var tokenProvider: Lazy<TokenProvider>

    @Inject lateinit var crashlytics: L2.f
    @Inject lateinit var authorizationManager: AuthorizationManager

    @Inject lateinit var userDao: Lazy<UserDao>

    @Inject lateinit var remoteConfig: Lazy<RemoteConfigLazy>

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

        val builder = myAccountComponentBuilderProvider.get()
        val accountModule = AccountModule()
        accountModule.appUser = appUser
        // The cast throws ClassCastException if the provider is bound to another builder; only its
        // appComponent is read.
        val builderImpl = builder as AccountComponentBuilderImpl
        val appModuleDi = AppModuleDi()
        val accountDataModule = AccountDataModule()
        val builtAppComponent = builderImpl.appComponent
        return MotoAccountComponent(builtAppComponent, accountModule, appModuleDi, accountDataModule)
    }

    override fun attachBaseContext(base: Context) {
        // MultiDex needs the attached base context, so it must follow super and come before any
        // class from a secondary dex file is loaded.
        super.attachBaseContext(base)
        MultiDex.install(this)
        j2.a_2.c(this, false)
    }

    override fun createActivityComponent(
        screenComponent: ActivityComponent,
        activity: FragmentActivity
    ): UiComponent {
            val activityModule = ActivityModule(activity)
            val accountComponent = screenComponent.accountComponentImpl
            val screenComponentImpl = screenComponent.screenComponentImpl
            val appComponent = screenComponent.appComponent
            return UiComponent(appComponent, accountComponent, screenComponentImpl, activityModule)
    }

    override fun createAppComponent(daggerApplication: AuthAwareApplication, appUserProvider: AuthStateHolder): MotoAppComponentImpl {
        val builder = AppComponentBuilder(0)
        builder.appModule = AppModule(this, appUserProvider)
        if (builder.appDataModule == null) {
            builder.appDataModule = AppDataModule()
        }
        return MotoAppComponentImpl(builder.appModule, builder.appDataModule)
    }

    override fun createUserComponent(accountComponent: Any): ActivityComponent {
        UserModule()
        return ScreenComponent((accountComponent as MotoAccountComponent).appComponent, accountComponent.accountComponentImpl)
    }

    /**
     * Delegates to buildAccountComponent, which calls super directly, so the two never recurse
     * into each other.
     */
    override fun accountComponentFor(appUser: AppUser2): MotoAccountComponent = buildAccountComponent(appUser)
    override fun currentAccountComponent(): MotoAccountComponent = getMotoAccountComponent()

    override fun inject(component: Any) {
        // Throws ClassCastException for any other component type. Lazy-typed fields receive L4.b.a
        // wrappers of providers; the rest are resolved immediately with get().
        val appComponentImpl = component as MotoAppComponentImpl
        accountComponents = appComponentImpl.injectorFactoriesProvider.get()
        accountFactory = appComponentImpl.injectionConfigProvider.get()
        userDao = L4.b.a(appComponentImpl.userDaoProvider)
        remoteConfig = L4.b.a(appComponentImpl.remoteConfigProvider)
        myAccountComponentBuilderProvider = appComponentImpl.accountComponentBuilderProvider
        accountLifecycle = L4.b.a(appComponentImpl.accountLifecycleProvider)
        vehicleDao = L4.b.a(appComponentImpl.vehicleDaoProvider)
        settingsStore = L4.b.a(appComponentImpl.settingsStoreProvider)
        notificationHelper = L4.b.a(appComponentImpl.notificationHelperProvider)
        syncManager = L4.b.a(appComponentImpl.syncManagerProvider)
        tokenProvider = L4.b.a(appComponentImpl.tokenProviderProvider)
        crashlytics = appComponentImpl.crashlyticsProvider.get()
        authorizationManager = appComponentImpl.authorizationManagerProvider.get()
    }

    override fun onPreUserChange(appUser: AppUser2) {
        appUser.toString()

        // A signed-out user gets no crash metadata, no account component and no record save.
        if (appUser != AppUser.SIGNED_OUT_USER) {
            // store the user id in the crash reporting metadata when it changed
            val userMetadata = crashlytics.a.g.d
            val sanitizedUserId = Q2.d.b(1024, appUser.userId)
            val userIdReference = userMetadata.g
            // Compare and set happen under one lock, so concurrent changes record the id once and
            // report the change once.
            val userIdChanged = synchronized(userIdReference) {
                if (sanitizedUserId == userMetadata.g.reference) {
                    false
                } else {
                    userMetadata.g.set(sanitizedUserId, true)
                    true
                }
            }
            if (userIdChanged) {
                userMetadata.b.s(G3.l_2(userMetadata, 4))
            }

            val component = buildAccountComponent(appUser)

            val viewModel: VehicleRolesViewModel = component.rolesViewModelProvider.get()

            val user: ModelWithIdImpl = User()
            user.id = appUser.userId

            val dao = userDao.get()
            val onUserLoaded = UserSaver(this, appUser, viewModel, 0)
            val saveCall = UserDaoCall(dao, user, onUserLoaded, 13)
            val saveCompletable = E_2(saveCall, 2).k(r5.a_2.c)
            val unit = TimeUnit.SECONDS
            val scheduler: B_2 = r5.a_2.b
            Y4.d.b(unit, "unit is null")
            Y4.d.b(scheduler, "scheduler is null")
            val timedSave: C_2 = g5.g_2(saveCompletable, 4000L, unit, scheduler)
            timedSave.h(
                    DispatchAdapter(UserCallback(26, this, appUser), 19),
                    DispatchAdapter(UserSaver(this, appUser, viewModel, 1), 20))

            // Migration sync starts only for a known, non-anonymous user.
            if (appUser != AppUser.SIGNED_OUT_USER && appUser != AppUser.UNKNOWN_USER) {
                if (!appUser.isAnonymous) {
                    component.anonMigrationSyncProvider.get().start()
                }
            }
        }
    }

    override fun onUserSignedIn(appUser: AppUser2) {
        accountLifecycle.get().lifecycleObservers(appUser).forEach(ProcessLifecycleOwner.get().lifecycle::addObserver)
    }

    override fun onUserSignedOut(appUser: AppUser2) {
        // removeObserver only detaches instances that were added, so lifecycleObservers must
        // return the same objects for this user as at sign-in.
        accountLifecycle.get().lifecycleObservers(appUser).forEach { lifecycleObserver ->
            lifecycleObserver.onEnterBackground()
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        }
    }

    override fun onUserUpdated(appUser: AppUser2) {
        appUser.toString()

        // Verified-email and phone-only users need nothing here.
        if (appUser.emailVerified || appUser.hasPhoneOnly()) return

        val extractToken = ViewBindingCreator(25)

        // Nothing runs when FirebaseAuth's f is null; the safe calls stop the chain there.
        FirebaseAuth.getInstance().currentUser?.reload()?.continueWith(
                TokenContinuation(11, this, extractToken))
    }

    /* init start here */

    override fun onCreate() {
        super.onCreate()

        // plant the crash reporting tree
        val tree: da.a_2.c_2 = CrashReportingTree()
        // Planting Timber's own dispatching tree would route every log call back into itself.
        if (tree === da.a_2.c) {
            throw IllegalArgumentException("Cannot plant Timber into itself.")
        }
        val forest = da.a_2.a
        // The array snapshot is rebuilt under the lock, so it matches the list after each plant.
        synchronized(forest) {
            forest.add(tree)
            da.a_2.b = forest.toArray(arrayOfNulls<da.a_2.c_2>(forest.size))
        }

        o5.a_2.a = DispatchAdapter(ResultFunction(this, 2), 18)

        // registers the initializer only once and fails if another one was set already
        if (!s4.a_2.a.getAndSet(true)) {
            val initializer = s4.b(this)
            if (G6.l_2.a.get()) {
                throw IllegalStateException("Already initialized")
            }
            val initializerReference = G6.l_2.b
            // AtomicReference.compareAndSet does not fail spuriously, so the loop repeats only if
            // the value reads back null; any set value means another initializer won.
            while (!initializerReference.compareAndSet(null, initializer)) {
                if (initializerReference.get() != null) {
                    throw IllegalStateException("Initializer was already set, possibly with a default during initialization")
                }
            }
        }

        P.C_2.j(this)
        E_2(G3.l_2(this, 8), 4).k(r5.a_2.c).g()
    }

    fun buildAccountComponent(appUser: AppUser2): MotoAccountComponent = super.accountComponentFor(appUser) as MotoAccountComponent
    fun getMotoAccountComponent(): MotoAccountComponent = super.currentAccountComponent() as MotoAccountComponent

    fun updateUserAuthorization(user: User, currentUser: AppUser2) {
        // Tokens are uploaded only for a non-anonymous, known, signed-in user.
        if (!user.isAnonymous && currentUser != AppUser.SIGNED_OUT_USER && currentUser != AppUser.UNKNOWN_USER) {
            val manager = authorizationManager
            val permissionEndpoint = getMotoAccountComponent().billingEndpointHolderProvider.get()
            // !! throws NullPointerException when no access token is present.
            val token = manager.tokenProvider.get().accessToken().get()!!
            val validToken = if (!v_2.w(token)) token else null
            if (validToken != null) {
                val upload = permissionEndpoint.uploadTokens(JsonString(validToken)).I(r5.a_2.c)
                val tokenCallback = NavigationAction(MenuItemFactory(23), 17)
                val observedUpload = upload.x(Y4.a_2.d_3, tokenCallback, Y4.a_2.c, Y4.a_2.c)
                observedUpload.a(NavigationAction(AuthorizationCallback(manager, 1), 18))
            }
        }

        // The roles update and the permission migration do not depend on the token upload above;
        // each is gated by its own flag.
        if (user.isRequiresRolesUpdate)
            buildAccountComponent(currentUser).billingEndpointProvider.get().updateRoles()
                    .I(r5.a_2.c)
                    .c(DispatchAdapter(FunctionDispatcher(3), 15), DispatchAdapter(ResultFunction(this, 1), 16))
        // Permission migration additionally needs a verified email or a phone-only account.
        if (user.isRequiresPermissionMigration && (currentUser.emailVerified || currentUser.hasPhoneOnly()))
            buildAccountComponent(currentUser).billingEndpointHolderProvider.get().migratePermissions()
                    .I(r5.a_2.c)
                    .c(DispatchAdapter(FunctionDispatcher(4), 21), DispatchAdapter(ResultFunction(this, 0), 14))
    }

    fun updateUserRecord(user: User?, fUser: AppUser2, viewModel: VehicleRolesViewModel): User {
        Objects.toString(fUser)
        Objects.toString(user)
        // A missing record is created, flagged for a roles update and a permission migration, and
        // the free role is granted; an existing record keeps its flags.
        val result = user ?: User().apply {
            isRequiresRolesUpdate = true
            isRequiresPermissionMigration = true

            if (!fUser.isAnonymous && !fUser.emailVerified && !fUser.hasPhoneOnly())
                FirebaseAuth.getInstance().currentUser?.sendEmailVerification()

            val role = UserRole()
            role.userId = viewModel.accountModule.appUser.userId
            val map = HashMap<String, Any>()
            // The key is the role node path plus "/roles/free"; a path "p" yields "p/roles/free"
            // set to true.
            map[viewModel.userRoleNodeMapper.nodePath(role) + "/roles/free"] = true
            viewModel.rolesRepository().reference().i(map, null)
        }

        if (!fUser.isAnonymous && !fUser.emailVerified && !fUser.hasPhoneOnly()) {
            s_2.D(Any()).F(S4.a_2.a()).a(DispatchAdapter(this, 17))
        }

        // Profile fields are always overwritten from the auth user; null values become empty
        // strings.
        result.id = fUser.userId
        result.email = fUser.email ?: ""
        result.displayName = fUser.displayName ?: ""
        result.photoUrl = fUser.photoUrl?.toString() ?: ""
        result.phoneNumber = fUser.phoneNumber ?: ""
        result.isAnonymous = fUser.isAnonymous
        result.isEmailVerified = fUser.emailVerified

        return result
    }

    /**
     * Default WorkManager settings; WorkManager reads them from here when it is initialized on
     * demand.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder().build()
    }

}
