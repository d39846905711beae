/*
 * Static setters that member injection uses to fill BaseListFragment's package-private @Inject
 * fields from outside the class. Each one assigns its value directly and overwrites whatever was
 * there. Living in the same package is what lets them reach those fields.
 */
package pl.taltaza.motolog.app.ui.common.listfragment;

import app.factories.PermissionRepository;
import app.fuel.ActivityNavigator;

import dagger.MembersInjector;

import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionRelays;

public abstract class BaseListFragmentInjector implements MembersInjector {
    public static void setExitHandler(BaseListFragment baseListFragment, SelectionRelays selectionRelays) {
        baseListFragment.exitHandler = selectionRelays;
    }

    public static void setPreferences(BaseListFragment baseListFragment, ActivityNavigator activityNavigator) {
        baseListFragment.preferences = activityNavigator;
    }

    public static void setTracker(BaseListFragment baseListFragment, PermissionRepository permissionRepository) {
        baseListFragment.tracker = permissionRepository;
    }
}
