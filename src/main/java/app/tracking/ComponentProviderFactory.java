/*
 * Builds one of three objects on each get() call, chosen by the kind that the constructor overload
 * fixes: a TripTrackingController for kind 0, a field-injected TripModeEditPresenter for kind 1 or
 * an AnonMigrationSync for kind 2. The three constructors take the same five providers and differ
 * only in where the DelegateProvider parameter sits, so the static types of the arguments decide
 * the kind. The field names do not describe what each provider yields; the casts in get() do, and
 * they differ per kind.
 */
package app.tracking;

import javax.inject.Provider;

import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl;
import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel;
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditPresenter;
import inject.DelegateProvider;
import inject.LazyProviders;
import app.factories.PermissionRepository;
import app.fuel.PreferenceStore;
import app.stats.VehiclePresenter;
import app.tripmode.TripModeRepository;
import app.repo.TripRepository;
import app.migration.AnonMigrationSync;
import app.user2.AuthStateHolder;
import vehicle.VehicleRepository;

public final class ComponentProviderFactory implements Provider {
    /**
     * Set only by the constructors: 2 by the first, 0 by the second and 1 by the third; get()
     * treats any value other than 0 and 1 as kind 2.
     */
    public final int kind;
    public final Provider contextProvider;
    public final DelegateProvider sourceProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;

    /**
     * DelegateProvider in third place selects kind 2, where contextProvider yields the migration
     * trip repository, secondProvider the vehicles, sourceProvider the trips, thirdProvider the
     * database and fourthProvider the auth state.
     */
    public ComponentProviderFactory(Provider contextProvider, Provider secondProvider, DelegateProvider sourceProvider, Provider thirdProvider, Provider fourthProvider) {
        this.kind = 2;
        this.contextProvider = contextProvider;
        this.secondProvider = secondProvider;
        this.sourceProvider = sourceProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // contextProvider, sourceProvider and secondProvider are handed over wrapped by
                // LazyProviders.of rather than resolved here, while the preference store and the
                // service starter are resolved at once.
                return new TripTrackingController(LazyProviders.of(this.contextProvider), LazyProviders.of(this.sourceProvider), LazyProviders.of(this.secondProvider), (PreferenceStore) this.thirdProvider.get(), (ForegroundServiceStarter) this.fourthProvider.get());
            case 1:
                // The presenter is built with no arguments and then filled field by field, so all
                // five fields are set before it is returned; a new presenter is made on every
                // call.
                TripModeEditPresenter tripModeEditPresenter = new TripModeEditPresenter();
                tripModeEditPresenter.permissionDao = (PermissionRepository) this.contextProvider.get();
                tripModeEditPresenter.currentVehicleHolder = (VehiclePresenter) this.secondProvider.get();
                tripModeEditPresenter.spinnerPresenter = (VehicleSelectionModel) this.thirdProvider.get();
                tripModeEditPresenter.tripModeDao = (TripModeRepository) this.fourthProvider.get();
                tripModeEditPresenter.tripRep = (TripRepository) this.sourceProvider.get();
                return tripModeEditPresenter;
            default:
                return new AnonMigrationSync((app.migration.MigrationTripRepository) this.contextProvider.get(), (VehicleRepository) this.secondProvider.get(), (TripRepository) this.sourceProvider.get(), (RoomDatabaseImpl) this.thirdProvider.get(), (AuthStateHolder) this.fourthProvider.get());
        }
    }

    /**
     * DelegateProvider in second place selects kind 0.
     */
    public ComponentProviderFactory(Provider contextProvider, DelegateProvider sourceProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider) {
        this.kind = 0;
        this.contextProvider = contextProvider;
        this.sourceProvider = sourceProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    /**
     * DelegateProvider in last place selects kind 1.
     */
    public ComponentProviderFactory(Provider contextProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, DelegateProvider sourceProvider) {
        this.kind = 1;
        this.contextProvider = contextProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.sourceProvider = sourceProvider;
    }
}
