package app.di2;

import javax.inject.Provider;

import app.di3.ActivityModule;
import modules.DebugFlags;

import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel;
import pl.taltaza.motolog.app.ui.common.VehicleSpinnerHelper;
import pl.taltaza.motolog.app.ui.common.ViewBindings;

import providers.LazyProviders;

import screens.CurrentVehicleHolder;

import app.stats.VehiclePresenter;

import usecase.IndexedCallback;

/**
 * Per-activity graph. It reads the wider scopes through the applicationComponent, appComponent and
 * activityComponent fields and adds only two debug-flag providers and one callback.
 */
public final class UiComponent implements ComponentHolder {
    public final ApplicationComponent applicationComponent;
    public final AppComponent appComponent;
    public final ActivityComponent activityComponent;
    public final Provider debugFlagsProvider;
    public final Provider debugFlagsProvider0;
    public final Provider callbackProvider6;

    public UiComponent(ApplicationComponent applicationComponent, AppComponent appComponent, ActivityComponent activityComponent, ActivityModule activityModule) {
        this.applicationComponent = applicationComponent;
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        // This must be assigned before callbackProvider6, which takes it. debugFlagsProvider0
        // differs from it only by its number.
        debugFlagsProvider = LazyProviders.create(new DebugFlags(activityModule, 1));
        debugFlagsProvider0 = LazyProviders.create(new DebugFlags(activityModule, 0));
        callbackProvider6 = LazyProviders.create(new IndexedCallback(applicationComponent.vehicleRepositoryProvider, debugFlagsProvider, 6));
    }

    /**
     * Each call returns a new presenter. The holder is set as a field after construction, so it is
     * still unset inside the VehiclePresenter constructor.
     */
    public final VehiclePresenter createVehiclePresenter() {
        VehiclePresenter presenter = new VehiclePresenter();
        presenter.currentVehicleHolder = (CurrentVehicleHolder) appComponent.currentVehicleHolderProvider.get();
        return presenter;
    }

    /**
     * The selection model comes from activityComponent, so helpers created in the same activity
     * receive what that provider returns there.
     */
    public final VehicleSpinnerHelper createVehicleSpinnerHelper() {
        VehicleSpinnerHelper helper = new VehicleSpinnerHelper();
        ViewBindings.injectSpinnerPresenter(helper, (VehicleSelectionModel) activityComponent.vehicleSelectionModelProvider.get());
        return helper;
    }
}
