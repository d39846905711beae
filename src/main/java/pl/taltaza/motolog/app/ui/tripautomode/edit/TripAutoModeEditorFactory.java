/*
 * Creates a new TripAutoModeEditPresenter on every get call and fills its fields one by one from
 * eight injected providers. Nothing is cached, so two calls give two presenters, each holding
 * whatever the providers return at that moment. Every provider result is cast to the type of the
 * field it fills. A provider bound to the wrong type therefore fails only when get runs, not when
 * the factory is built.
 */
package pl.taltaza.motolog.app.ui.tripautomode.edit;

import app.factories.PermissionRepository;
import app.fuel.UnitFormatter;
import app.stats.VehiclePresenter;
import app.trips.TripAutoModeRepository;
import app.tripmode.TripModeRepository;

import android.content.Context;

import javax.inject.Provider;

import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel;

public final class TripAutoModeEditorFactory implements Provider {
    /**
     * Supplies the PermissionRepository, whatever the field name suggests; the cast in get is what
     * decides.
     */
    public final Provider dataSourceProvider;
    /**
     * Supplies the VehiclePresenter.
     */
    public final Provider schedulerProvider;
    /**
     * Supplies the VehicleSelectionModel.
     */
    public final Provider settingsProvider;
    /**
     * Supplies the TripAutoModeRepository.
     */
    public final Provider vehicleRepositoryProvider;
    /**
     * Supplies the TripModeRepository stored as tripModeService, which ModeLoadMapper uses to
     * fetch a vehicle's trip modes.
     */
    public final Provider tripAutoModeRepositoryProvider;
    /**
     * Supplies the default label String.
     */
    public final Provider labelProvider;
    public final Provider formatterProvider;
    public final Provider contextProvider;

    /**
     * The arguments are positional and untyped, so swapping two of them compiles and fails only at
     * the cast in get.
     */
    public TripAutoModeEditorFactory(Provider dataSourceProvider, Provider schedulerProvider, Provider settingsProvider, Provider vehicleRepositoryProvider, Provider tripAutoModeRepositoryProvider, Provider labelProvider, Provider formatterProvider, Provider contextProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.schedulerProvider = schedulerProvider;
        this.settingsProvider = settingsProvider;
        this.vehicleRepositoryProvider = vehicleRepositoryProvider;
        this.tripAutoModeRepositoryProvider = tripAutoModeRepositoryProvider;
        this.labelProvider = labelProvider;
        this.formatterProvider = formatterProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Built with the no-argument constructor and filled afterwards, so the presenter's fields
        // are set only once get returns it.
        TripAutoModeEditPresenter presenter = new TripAutoModeEditPresenter();
        presenter.permissionRepository = ((PermissionRepository)dataSourceProvider.get());
        presenter.vehiclePresenter = ((VehiclePresenter)schedulerProvider.get());
        presenter.vehicleSelectionModel = ((VehicleSelectionModel)settingsProvider.get());
        presenter.tripAutoModeRepository = ((TripAutoModeRepository)vehicleRepositoryProvider.get());
        presenter.tripModeService = ((TripModeRepository)tripAutoModeRepositoryProvider.get());
        presenter.defaultLabel = ((String)labelProvider.get());
        presenter.unitFormatter = ((UnitFormatter)formatterProvider.get());
        presenter.context = ((Context)contextProvider.get());
        return presenter;
    }
}
