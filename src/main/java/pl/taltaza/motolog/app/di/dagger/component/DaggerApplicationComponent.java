/*
 * Hand-built injection graph. The builder takes the application module. The component keeps one
 * user repository for its lifetime and injects it into the application. Each plus call builds a
 * fresh user graph with its own state component, role repository and permission migrator. User
 * graphs are inner objects that read the application from the component's module when they are
 * created.
 */
package pl.taltaza.motolog.app.di.dagger.component;

import pl.taltaza.android.arch.di.component.BaseActivityComponent;
import pl.taltaza.motolog.app.MyApplication;
import pl.taltaza.motolog.app.MyApplication_MembersInjector;
import pl.taltaza.motolog.app.data.state.StateComponent;
import pl.taltaza.motolog.app.data.user.PermissionMigrator;
import pl.taltaza.motolog.app.data.user.UserRepository;
import pl.taltaza.motolog.app.data.user.UserRoleRepository;
import pl.taltaza.motolog.app.di.dagger.module.ActivityModule;
import pl.taltaza.motolog.app.di.dagger.module.ApplicationModule;
import pl.taltaza.motolog.app.di.dagger.module.UserModule;

/** The older application's graph, as Dagger would build it: one user repository, a user graph per user. */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private final ApplicationModule applicationModule;
    /**
     * Created once with the component, so every application injected by this component gets the
     * same instance.
     */
    private final UserRepository userRepository = new UserRepository();

    private DaggerApplicationComponent(ApplicationModule applicationModule) {
        this.applicationModule = applicationModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(MyApplication application) {
        MyApplication_MembersInjector.injectUserRepository(application, userRepository);
    }

    @Override
    public UserComponent plus(UserModule userModule) {
        // Each call returns a new user graph, so no two calls share state components, role
        // repositories or migrators.
        return new UserComponentImpl();
    }

    public static final class Builder {
        private ApplicationModule applicationModule;

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = applicationModule;
            return this;
        }

        /**
         * build does not check that applicationModule was set. If it was not, creating a user
         * graph throws NullPointerException when the graph reads the application.
         */
        public ApplicationComponent build() {
            return new DaggerApplicationComponent(applicationModule);
        }
    }

    private final class UserComponentImpl implements UserComponent {
        private final StateComponent stateComponent = new StateComponent(applicationModule.application);
        private final UserRoleRepository userRoleRepository = new UserRoleRepository();
        private final PermissionMigrator permissionMigrator = new PermissionMigrator();

        @Override
        public BaseActivityComponent plus(ActivityModule activityModule) {
            // Returns a new, memberless activity graph on every call.
            return new BaseActivityComponent() {
            };
        }

        @Override
        public StateComponent stateComponent() {
            return stateComponent;
        }

        @Override
        public UserRoleRepository userRoleRepository() {
            return userRoleRepository;
        }

        @Override
        public PermissionMigrator permissionMigrator() {
            return permissionMigrator;
        }
    }
}
