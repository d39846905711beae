/*
 * Builds one of two tracking components on each get(), picked by the kind the constructor overload
 * fixes: kind 0 a ForegroundServiceStarter, any other kind a BluetoothConnectionTracker. Both
 * constructors take the same five providers and differ only in whether the FactoryProvider comes
 * third or last, so argument types choose the kind. The field names do not match what the
 * providers yield: sourceProvider supplies the PermissionChecker in both branches.
 */
package app.tracking;

import android.content.Context;

import javax.inject.Provider;

import inject.LazyProviders;
import app.ui.FactoryProvider;
import app.checks.PermissionChecker;
import app.presenters.DriveWarningNotifier;
import app.fuel.PreferenceStore;
import app.bluetooth2.BluetoothConnectionTracker;
import vehicle.VehicleRepository;

public final class TrackingComponentFactory implements Provider {
    public final int kind;
    public final Provider contextProvider;
    public final Provider serviceProvider;
    public final FactoryProvider sourceProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // All five providers are resolved here, in the order context, service, source,
                // third, fourth, before the starter is constructed.
                Context context = (Context) this.contextProvider.get();
                TripNotifier tripNotifier = (TripNotifier) this.serviceProvider.get();
                PermissionChecker permissionChecker = (PermissionChecker) this.sourceProvider.get();
                DriveWarningNotifier driveWarningNotifier = (DriveWarningNotifier) this.thirdProvider.get();
                return new ForegroundServiceStarter(context, tripNotifier, permissionChecker, driveWarningNotifier, (PreferenceStore) this.fourthProvider.get());
            default:
                // serviceProvider is handed over wrapped by LazyProviders.of rather than resolved,
                // while the other four are resolved now; in this kind thirdProvider yields the
                // PreferenceStore and fourthProvider the VehicleRepository.
                return new BluetoothConnectionTracker((Context) this.contextProvider.get(), LazyProviders.of(this.serviceProvider), (PreferenceStore) this.thirdProvider.get(), (VehicleRepository) this.fourthProvider.get(), (PermissionChecker) this.sourceProvider.get());
        }
    }

    /**
     * FactoryProvider in third place selects kind 0; the other constructor, with it last, selects
     * kind 1.
     */
    public TrackingComponentFactory(Provider contextProvider, Provider serviceProvider, FactoryProvider factoryProvider, Provider thirdProvider, Provider fourthProvider) {
        this.kind = 0;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.sourceProvider = factoryProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    public TrackingComponentFactory(Provider contextProvider, Provider serviceProvider, Provider thirdProvider, Provider fourthProvider, FactoryProvider sourceProvider) {
        this.kind = 1;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.sourceProvider = sourceProvider;
    }
}
