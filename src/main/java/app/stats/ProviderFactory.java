/*
 * Provider that builds one of three objects by index, each from two dependencies resolved anew on
 * every get() call. Index 0 gives a Selector, 1 a VehicleTripTagPresenter, and anything else a
 * TripDisplaySettingsPresenter2.
 */
package app.stats;

import javax.inject.Provider;

import app.fuel.PreferenceStore;
import app.repo.TripRepository;
import app.tags.VehicleTagRepository;
import app.ui.settings.TripDisplaySettingsPresenter2;
import trip.edit.ui.VehicleTripTagPresenter;

public final class ProviderFactory implements Provider {
    public final int index;
    public final L4.a_2 dependencyA;
    public final Provider dependencyB;

    public ProviderFactory(L4.a_2 delegateProvider, Provider provider, int i) {
        this.index = i;
        this.dependencyA = delegateProvider;
        this.dependencyB = provider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        switch (this.index) {
            case 0:
                return new Selector((ActivityHolder) this.dependencyA.get(), (PreferenceStore) this.dependencyB.get());
            case 1:
                return new VehicleTripTagPresenter((TripRepository) this.dependencyA.get(), (VehicleTagRepository) this.dependencyB.get());
            default:
                // Here dependencyB is resolved before dependencyA, the reverse of cases 0 and 1.
                return new TripDisplaySettingsPresenter2((PreferenceStore) this.dependencyB.get(), (TripRepository) this.dependencyA.get());
        }
    }

    /**
     * Fixes index at 2, which reaches the default case, so this form always builds
     * TripDisplaySettingsPresenter2.
     */
    public ProviderFactory(Provider provider, L4.a_2 delegateProvider) {
        this.index = 2;
        this.dependencyB = provider;
        this.dependencyA = delegateProvider;
    }
}
