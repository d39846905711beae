/*
 * Application class that wires Dagger components and handles sign-in for the app. Dagger
 * components form a chain: the application component creates per-user components with UserModule,
 * and those create activity components with ActivityModule. The base class reaches this chain
 * through the overridden factory and getter methods. On creation it starts Crashlytics and
 * installs a global RxJava error handler. When a user logs in, the stored user record is merged
 * with the auth profile on a background thread; the result's flags then decide whether role
 * updates and permission migration run.
 */
package pl.taltaza.motolog.app;

import android.app.Activity;
import android.content.Context;
import androidx.multidex.MultiDex;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;

import durdinapps.rxfirebase2.exceptions.RxFirebaseDataException;

import io.fabric.sdk.android.Fabric;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pl.taltaza.android.arch.app.BaseApplication;
import pl.taltaza.android.arch.auth.AuthUser;
import pl.taltaza.android.arch.auth.AuthUsers;
import pl.taltaza.android.arch.di.component.BaseActivityComponent;
import pl.taltaza.android.arch.di.component.BaseApplicationComponent;
import pl.taltaza.android.arch.di.component.BaseUserComponent;
import pl.taltaza.android.arch.error.ErrorHandlers;
import pl.taltaza.base.common.dal.user.User;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.data.state.StateComponent;
import pl.taltaza.motolog.app.data.update.UpdateFunction;
import pl.taltaza.motolog.app.data.user.UserRepository;
import pl.taltaza.motolog.app.di.dagger.component.ApplicationComponent;
import pl.taltaza.motolog.app.di.dagger.component.DaggerApplicationComponent;
import pl.taltaza.motolog.app.di.dagger.component.UserComponent;
import pl.taltaza.motolog.app.di.dagger.module.ActivityModule;
import pl.taltaza.motolog.app.di.dagger.module.ApplicationModule;
import pl.taltaza.motolog.app.di.dagger.module.UserModule;

public class MyApplication extends BaseApplication {

    /**
     * Filled by injectApplication; stays null until the application component has injected this
     * instance, and onUserLoggedIn depends on it.
     */
    @Inject
    UserRepository userRepository;

    @Override
    public void inject(Object component) {
        // The cast fails with ClassCastException for any component that is not a
        // BaseApplicationComponent; injectApplication narrows it further to ApplicationComponent.
        injectApplication((BaseApplicationComponent) component);
    }

    @Override
    public BaseUserComponent getUserComponent(AuthUser getAuthUser) {
        return getAppComponentFor(getAuthUser);
    }

    @Override
    public BaseUserComponent getCurrentUserComponent() {
        return getAppComponent();
    }

    @Override
    public BaseApplicationComponent getRootComponent() {
        return getApplicationComponent();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called right after super so the base context exists before the secondary dex files are
        // loaded, ahead of any class that may live in them.
        MultiDex.install(this);
    }

    @Override
    public BaseApplicationComponent createApplicationComponent(BaseApplication application) {
        // The application parameter is not used; the module is always built from this instance.
        return DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    @Override
    public BaseUserComponent createUserComponent(BaseApplicationComponent applicationComponent, AuthUser getAuthUser) {
        // Creates the per-user subcomponent as a child of the application component, so
        // user-scoped objects can use application bindings.
        return ((ApplicationComponent) applicationComponent).plus(new UserModule(getAuthUser));
    }

    @Override
    public BaseActivityComponent createActivityComponent(BaseUserComponent appComponent, Activity activity) {
        // The cast requires appComponent to be the UserComponent built by createUserComponent; any
        // other implementation throws ClassCastException.
        BaseActivityComponent activityComponent = ((UserComponent) appComponent).plus(new ActivityModule(activity));
        return activityComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initCrashlytics();

        initRxErrorHandler();
    }


    private void initCrashlytics() {
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Fabric.with(this, new Crashlytics.Builder().core(core).build());
    }

    private void initRxErrorHandler() {
        timber.log.Timber.d("Setting up RxJavaPlugin");
        // Global sink for errors RxJava cannot deliver to a subscriber. Only an undeliverable
        // RxFirebaseDataException is logged and swallowed, with the Firebase code, message and
        // details. Every other throwable is rethrown, Exceptions and Errors as they are and
        // anything else wrapped in RuntimeException, so it leaves the handler and RxJava passes it
        // to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {

                if (e instanceof UndeliverableException) {
                    UndeliverableException undeliverableException = (UndeliverableException) e;
                    Throwable actualException = undeliverableException.getCause();

                    if (actualException instanceof RxFirebaseDataException) {
                        RxFirebaseDataException firebaseException = (RxFirebaseDataException) actualException;
                        DatabaseError databaseError = firebaseException.getError();

                        timber.log.Timber.e(firebaseException, "RxFirebaseDataException - " + "code: %d, msg: %s, " +
                                        "details: %s",
                                databaseError.getCode(), databaseError.getMessage(), databaseError.getDetails());
                    }
                    else {
                        throw undeliverableException;
                    }

                } else if (e instanceof Exception) {
                    throw (Exception) e;
                } else if (e instanceof Error) {
                    throw (Error) e;
                } else {
                    throw new RuntimeException(e);
                }

            }
        });
    }

    @Override
    protected void onAuthUserChanged(AuthUser authUser) {
        super.onAuthUserChanged(authUser);

        // Any account whose email is not verified is signed out as soon as the auth state changes.
        if (!authUser.isEmailVerified()) {
            signOut();
        }
    }

    @Override
    protected void onUserLoggedIn(AuthUser authUser) {
        super.onUserLoggedIn(authUser);

        // The LOGGED_OUT sentinel reaches this method too; it gets no Crashlytics identity and no
        // user record.
        if (!authUser.equals(AuthUsers.LOGGED_OUT)) {

            setCrashlyticsUser(authUser);

            StateComponent stateComponent = getAppComponentFor(authUser).stateComponent();

            User user = new User();
            user.setId(authUser.getId());

            // Update the stored user (creating it when missing), then run the pending role and permission updates
            userRepository.update(user, new UpdateFunction<User>() {
                @Override
                public User apply(User dbUser) {
                    return buildUser(dbUser, authUser, stateComponent);
                }
            }, false)
                    .subscribeOn(Schedulers.io())
                    .timeout(4000L, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<User>() {
                        @Override
                        public void accept(User updatedUser) throws Exception {
                            syncUserState(updatedUser, authUser);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            User newUser = buildUser(null, authUser, stateComponent);
                            userRepository.save(newUser);
                            syncUserState(newUser, authUser);
                        }
                    });
        }
    }

    private void setCrashlyticsUser(AuthUser authUser) {
        Crashlytics.setUserIdentifier(authUser.getId());
        Crashlytics.setUserEmail(authUser.getAccountEmail());
        Crashlytics.setUserName(authUser.getDisplayName());
    }

    /**
     * Merges a stored user with the auth profile. A null dbUser is treated as a first login: a new
     * User gets both the roles-update and permission-migration flags, Firebase is signed out if
     * the email is unverified, and the shared state component is reset. For an existing record
     * only the profile fields below are overwritten, so stored flags are kept. For example, a user
     * saved with requiresRolesUpdate false keeps it false and syncUserState skips updateUserRoles.
     */
    private User buildUser(User dbUser, AuthUser userAuth,
                           StateComponent stateComponent) {
        User newUser = dbUser;

        if (newUser == null) {

            newUser = new User();
            newUser.setRequiresRolesUpdate(true);
            newUser.setRequiresPermissionMigration(true);

            if (!userAuth.isEmailVerified()) {
                signOutFirebase();
            }

            stateComponent.reset();
        }

        // Runs for new and existing users alike; the toast appears only while the email is
        // unverified.
        showVerificationToast(userAuth);

        newUser.setId(userAuth.getId());

        // A missing photo URL is stored as null rather than the string "null".
        String photoUrl = null;
        if (userAuth.getPhotoUrl() != null )
            photoUrl= userAuth.getPhotoUrl().toString();

        newUser.setEmail(userAuth.getEmail());
        newUser.setDisplayName(userAuth.getDisplayName());
        newUser.setPhotoUrl(photoUrl);
        newUser.setPhoneNumber(userAuth.getPhoneNumber());
        newUser.setAnonymous(userAuth.isAnonymous());
        newUser.setEmailVerified(userAuth.isEmailVerified());
        return newUser;
    }

    private void signOutFirebase() {
        com.google.firebase.auth.FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // User is signed in
            FirebaseAuth.getInstance().signOut();
        }
    }

    private void showVerificationToast(AuthUser userAuth) {
        if (!userAuth.isEmailVerified()) {
            // buildUser runs off the main thread, so the toast is posted through a one-item
            // Observable observed on the main thread, where Toast needs to be shown.
            Observable.just(new Object())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            Toast.makeText(MyApplication.this, getString(R.string.check_your_email_for_verfication_link), Toast.LENGTH_LONG).show();

                        }
                    });
        }
    }

    /**
     * The two checks are independent: a user with both flags set gets both the role update and the
     * permission migration, each started as its own background subscription.
     */
    private void syncUserState(User user, AuthUser authUser) {
        if (user.isRequiresRolesUpdate()) {
            updateUserRoles(authUser);
        }
        if (user.isRequiresPermissionMigration()) {
            migrateUserPermissions(authUser);
        }
    }

    private void updateUserRoles(AuthUser authUser) {
        // Fire-and-forget call: success is ignored, and a failure shows the server-trouble toast.
        // Nothing here clears the user's requiresRolesUpdate flag.
        getAppComponentFor(authUser).userRoleRepository().updateUserRole()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // nothing to do on success
                    }
                }, ErrorHandlers.toastOnError(getBaseContext(), getString(R.string.trouble_contacting_server)));
    }

    private void migrateUserPermissions(AuthUser authUser) {
        // Migration runs only for verified emails; for an unverified account nothing is started,
        // even when the user's flag asks for it.
        if (authUser.isEmailVerified()) getAppComponentFor(authUser).permissionMigrator().migrate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // nothing to do on success
                    }
                }, ErrorHandlers.toastOnError(getBaseContext(), getString(R.string.trouble_contacting_server)));
    }


    /**
     * The typed getters cast the base class's components to this app's Dagger types so callers can
     * reach accessors such as stateComponent() and userRoleRepository().
     */
    public UserComponent getAppComponentFor(AuthUser getAuthUser) {
        return (UserComponent) super.getUserComponent(getAuthUser);
    }

    public UserComponent getAppComponent() {
        return (UserComponent) super.getCurrentUserComponent();
    }

    public ApplicationComponent getApplicationComponent() {
        return (ApplicationComponent) super.getRootComponent();
    }

    public void injectApplication(BaseApplicationComponent applicationComponent) {
        ((ApplicationComponent) applicationComponent).inject(this);
    }

}
