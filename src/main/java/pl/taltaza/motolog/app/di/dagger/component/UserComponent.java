/*
 * Per-user injection graph: provides its state component, user role repository and permission
 * migrator, and through plus creates an activity graph from an activity module.
 */
package pl.taltaza.motolog.app.di.dagger.component;

import pl.taltaza.android.arch.di.component.BaseActivityComponent;
import pl.taltaza.android.arch.di.component.BaseUserComponent;
import pl.taltaza.motolog.app.data.state.StateComponent;
import pl.taltaza.motolog.app.data.user.PermissionMigrator;
import pl.taltaza.motolog.app.data.user.UserRoleRepository;
import pl.taltaza.motolog.app.di.dagger.module.ActivityModule;

/** The older graph of one signed-in user. */
public interface UserComponent extends BaseUserComponent {
    BaseActivityComponent plus(ActivityModule activityModule);

    StateComponent stateComponent();

    UserRoleRepository userRoleRepository();

    PermissionMigrator permissionMigrator();
}
