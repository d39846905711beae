/*
 * Dependency provider with two recipes, picked by the constructor that built it. Kind 0 builds a
 * TripPresenter from a ModelMarker, a PreferenceStore and the result of L4.b.a on the second
 * source. Kind 1 builds a PermissionAwarePresenter from a trip repository and a location service
 * presenter, then sets its hadContext field to a FuelPermissionRepository. Each get call resolves
 * its sources again and returns a new object.
 */
package app.stats;

import app.factories.FuelPermissionRepository;

import app.fuel.PreferenceStore;

import app.repo.DefaultTripsRepository;

import app.tracking.LocationServicePresenter;

import app.vehicle.list.PermissionAwarePresenter;

import javax.inject.Provider;

public final class FactoryProvider implements Provider {
    public final L4.a_2 sourceA;
    public final L4.a_2 sourceB;
    public final Provider provider;
    public final int kind;
    /**
     * The two constructors differ only in where the Provider parameter sits; with it last, kind is
     * 1, and with it in the middle, kind is 0.
     */
    public FactoryProvider(L4.a_2 source0, L4.a_2 source1, Provider provider2) {
        this.kind = 1;
        this.sourceA = source0;
        this.provider = provider2;
        this.sourceB = source1;
    }
    public FactoryProvider(L4.a_2 source0, Provider source1, L4.a_2 source2) {
        this.kind = 0;
        this.sourceA = source0;
        this.provider = source1;
        this.sourceB = source2;
    }
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // In kind 0, sourceA must yield a ModelMarker and provider a PreferenceStore, and
                // sourceB goes to L4.b.a without being resolved here.
                return new TripPresenter((ModelMarker) this.sourceA.get(), (PreferenceStore) this.provider.get(), L4.b.a(this.sourceB));
            default:
                DefaultTripsRepository tripRepository = (DefaultTripsRepository) this.sourceA.get();
                LocationServicePresenter locationServicePresenter = (LocationServicePresenter) this.sourceB.get();
                PermissionAwarePresenter presenter = new PermissionAwarePresenter(tripRepository, locationServicePresenter);
                FuelPermissionRepository permissionDao = (FuelPermissionRepository) this.provider.get();
                // The repository is set after construction, so the presenter's constructor runs
                // before hadContext is set.
                presenter.hadContext = permissionDao;
                return presenter;
        }
    }
}
