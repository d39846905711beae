/*
 * Keeps one root component, made and injected on first use, and a cache of user components keyed
 * by auth user id. onCreate builds the root and registers a Firebase Auth listener that passes the
 * current user to the two hooks on each event. The signed-out state is passed as the shared
 * LOGGED_OUT user, never as null.
 */
package pl.taltaza.android.arch.app;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pl.taltaza.android.arch.auth.AuthUser;
import pl.taltaza.android.arch.auth.AuthUsers;
import pl.taltaza.android.arch.di.component.BaseActivityComponent;
import pl.taltaza.android.arch.di.component.BaseApplicationComponent;
import pl.taltaza.android.arch.di.component.BaseUserComponent;

/**
 * The older application base: one root component, one user component for each signed-in user, and the auth user's
 * changes handed to the application as Firebase Auth reports them.
 */
public abstract class BaseApplication extends Application {
    private BaseApplicationComponent rootComponent;
    /**
     * Entries are never removed. A user who signs in again gets the same component back, and the
     * signed-out user has its own entry under its fixed id.
     */
    private final Map<String, BaseUserComponent> userComponents = new HashMap<>();

    public abstract void inject(Object component);

    public abstract BaseApplicationComponent createApplicationComponent(BaseApplication application);

    public abstract BaseUserComponent createUserComponent(BaseApplicationComponent applicationComponent, AuthUser authUser);

    public abstract BaseActivityComponent createActivityComponent(BaseUserComponent userComponent, Activity activity);

    @Override
    public void onCreate() {
        super.onCreate();
        // Built eagerly, before the auth listener is registered, so the first auth callback
        // already finds the root graph in place.
        getRootComponent();
        // Firebase runs this listener when it is registered and after each sign-in or sign-out.
        // Both hooks get the same user, so onUserLoggedIn is called for a sign-out too, with
        // LOGGED_OUT.
        FirebaseAuth.getInstance().addAuthStateListener(auth -> {
            AuthUser authUser = currentAuthUser();
            onAuthUserChanged(authUser);
            onUserLoggedIn(authUser);
        });
    }

    public BaseApplicationComponent getRootComponent() {
        if (rootComponent == null) {
            // Assigned before inject runs, so code reached from inject that calls getRootComponent
            // gets this instance instead of building a second one.
            rootComponent = createApplicationComponent(this);
            inject(rootComponent);
        }
        return rootComponent;
    }

    public BaseUserComponent getUserComponent(AuthUser authUser) {
        BaseUserComponent component = userComponents.get(authUser.getId());
        if (component == null) {
            component = createUserComponent(getRootComponent(), authUser);
            userComponents.put(authUser.getId(), component);
        }
        return component;
    }

    public BaseUserComponent getCurrentUserComponent() {
        // Reads the Firebase user at call time rather than using the value the listener last
        // passed on.
        return getUserComponent(currentAuthUser());
    }

    protected void onAuthUserChanged(AuthUser authUser) {
    }

    protected void onUserLoggedIn(AuthUser authUser) {
    }

    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Whether the signed-in user's e-mail is verified; false when no one is signed in. */
    public void checkEmailVerified(Function1<Boolean, Unit> callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        callback.invoke(user != null && user.isEmailVerified());
    }

    private AuthUser currentAuthUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? AuthUsers.LOGGED_OUT : AuthUsers.of(user);
    }
}
