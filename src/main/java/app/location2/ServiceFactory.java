/*
 * Provider that builds a location component from four injected providers and picks the type by
 * kind: 0 builds a LocationTracker and any other value a LocationRequester. Each get calls all
 * four providers and constructs a new instance, so nothing is kept between calls. The four values
 * are cast to Context, DriveWarningNotifier, TripNotifications and PermissionChecker in that
 * order, and a provider supplying anything else makes get throw ClassCastException.
 */
package app.location2;

import app.tracking.TripNotifications;
import app.checks.PermissionChecker;
import app.presenters.DriveWarningNotifier;
import app.ui.FactoryProvider;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceFactory
        implements Provider {
    public final int kind;

    /**
     * The parameter names don't match the values: clientProvider supplies the notifier,
     * storeProvider the trip notifications and configProvider the permission checker.
     */
    public ServiceFactory(Provider contextProvider, Provider clientProvider, Provider storeProvider, FactoryProvider configProvider, int kind) {
        this.kind = kind;

        this.contextProvider = contextProvider;

        this.clientProvider = clientProvider;

        this.storeProvider = storeProvider;

        this.configProvider = configProvider;
    }

    public final Provider contextProvider;

    public final Provider clientProvider;

    public final Provider storeProvider;

    public final FactoryProvider configProvider;

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                Context context = (Context) contextProvider.get();
                DriveWarningNotifier driveWarningNotifier = (DriveWarningNotifier) clientProvider.get();
                TripNotifications tripNotifications = (TripNotifications) storeProvider.get();
                PermissionChecker permissionChecker = (PermissionChecker) configProvider.get();
                LocationTracker locationTracker = new LocationTracker(context, driveWarningNotifier, tripNotifications, permissionChecker);

                return locationTracker;
            }
            default: {
                Context context = (Context) contextProvider.get();
                DriveWarningNotifier driveWarningNotifier = (DriveWarningNotifier) clientProvider.get();
                TripNotifications tripNotifications = (TripNotifications) storeProvider.get();
                PermissionChecker permissionChecker = (PermissionChecker) configProvider.get();
                LocationRequester locationRequester = new LocationRequester(context, driveWarningNotifier, tripNotifications, permissionChecker);

                return locationRequester;
            }
        }
    }
}
