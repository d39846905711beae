/*
 * Static setter used by injection to give a DashboardFragment its TabNavigator, stored in the
 * fragment's resources field.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard;

import app.navigation.TabNavigator;

import dagger.MembersInjector;

public abstract class DashboardInjector implements MembersInjector {
    public static void setOverviewHelper(DashboardFragment dashboardFragment, TabNavigator tabNavigator) {
        dashboardFragment.resources = tabNavigator;
    }
}
