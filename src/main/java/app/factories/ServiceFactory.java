/*
 * Builds one of ten kinds of object, chosen by the variant, from four injected providers, and each
 * get call constructs a new instance. The providers are positional: each branch casts their values
 * to the types its target needs, so a factory wired with providers of the wrong types fails with a
 * ClassCastException only when get runs. Some branches pass everything through a constructor,
 * others construct first and then assign fields, and two hand a provider itself to L4.b.a instead
 * of its value.
 */
package app.factories;

import O.l_2;

import S3.f;

import android.content.Context;
import android.content.SharedPreferences;

import cache.CacheManager;

import config.ConfigHolder;

import core.CoreDependency;

import data.DataManager;
import data.DataRepository;

import app.finance.ReportBuilder;

import app.fuel.ActivityNavigator;
import fuel.ListCodec;
import fuel.PreferenceStore;

import javax.inject.Provider;

import jobs.JobScheduler;

import loaders.ContextLoader;

import logging.EventLogger;

import pl.taltaza.android.arch.dagger.InjectionHelper;
import pl.taltaza.motolog.app.ui.common.BasePresenter;
import pl.taltaza.motolog.app.ui.common.UiController;
import pl.taltaza.motolog.app.ui.common.UiHelper;
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardPresenter;

import app.userroles.VehicleRolesViewModel;

import services.ServiceHub;

import app.ui.settings.DisplaySettingsPresenterApi;
import app.ui.settings.TripDisplaySettingsHandler;
import app.ui.settings.TripDisplaySettingsPresenterApi;

import stats.StatsRepository;

import storage.StorageSource;

import tasks.LazyTask;

import app.user2.AuthStateHolder;

import vehicles.VehicleManager;
import vehicles.VehicleSource;
import vehicles.VehicleStore;

import widgets.WidgetUpdater;

public final class ServiceFactory implements Provider {
    /**
     * Selects the branch in get: values 0 to 8 pick their own cases, and any other value, negative
     * ones included, builds the trip display settings handler.
     */
    public final int variant;
    /**
     * In every branch that calls them, the four providers are read in order from first to fourth.
     */
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;

    public ServiceFactory(Provider provider, Provider provider1, Provider provider2, Provider provider3, int variant) {
        this.variant = variant;
        firstProvider = provider;
        secondProvider = provider1;
        thirdProvider = provider2;
        fourthProvider = provider3;
    }

    @Override
    public final Object get() {
        switch (variant) {
            case 0:
                {
                    CoreDependency coreDependency = (CoreDependency) firstProvider.get();
                    // The first provider's core dependency goes to the constructor, but the fourth
                    // provider's value is assigned to the coreDependency field afterwards, so the
                    // field ends up holding the fourth one's value.
                    SharedState sharedState = new SharedState(coreDependency);
                    // The second provider is not called here; the provider object itself is passed
                    // to L4.b.a.
                    sharedState.lazyDependency = L4.b.a(secondProvider);
                    sharedState.serviceHub = (ServiceHub) thirdProvider.get();
                    sharedState.coreDependency = (CoreDependency) fourthProvider.get();
                    return sharedState;
                }
            case 1:
                {
                    // The navigator is created with no arguments and then filled field by field,
                    // so all four fields are set before it is returned.
                    ActivityNavigator navigator = new ActivityNavigator();
                    navigator.context = (Context) firstProvider.get();
                    navigator.sharedPreferences = (SharedPreferences) secondProvider.get();
                    navigator.rxSharedPreferences = (l_2) thirdProvider.get();
                    navigator.injectionHelper = (InjectionHelper) fourthProvider.get();
                    return navigator;
                }
            case 2:
                {
                    Context context = (Context) firstProvider.get();
                    f json = (f) secondProvider.get();
                    l_2 rxSharedPreferences = (l_2) thirdProvider.get();
                    ConfigHolder configHolder = (ConfigHolder) fourthProvider.get();
                    return new PreferenceStore(context, json, rxSharedPreferences, configHolder);
                }
            case 3:
                {
                    Context context = (Context) firstProvider.get();
                    StorageSource storageSource = (StorageSource) secondProvider.get();
                    JobScheduler jobScheduler = (JobScheduler) thirdProvider.get();
                    // The loader is built through its constructor; afterwards its lazyDependency
                    // field gets L4.b.a applied to the fourth provider, which is likewise not
                    // called here.
                    LazyTask task = new ContextLoader(context, storageSource, jobScheduler);
                    task.lazyDependency = L4.b.a(fourthProvider);
                    return task;
                }
            case 4:
                {
                    Context context = (Context) firstProvider.get();
                    UiHelper uiHelper = (UiHelper) secondProvider.get();
                    ListCodec listCodec = (ListCodec) thirdProvider.get();
                    UiController uiController = (UiController) fourthProvider.get();
                    return new WidgetUpdater(context, uiHelper, listCodec, uiController);
                }
            case 5:
                {
                    PreferenceStore preferenceStore = (PreferenceStore) firstProvider.get();
                    VehicleSource vehicleSource = (VehicleSource) secondProvider.get();
                    ReportBuilder reportBuilder = (ReportBuilder) thirdProvider.get();
                    EventLogger eventLogger = (EventLogger) fourthProvider.get();
                    return new VehicleManager(preferenceStore, vehicleSource, reportBuilder, eventLogger);
                }
            case 6:
                {
                    Context context = (Context) firstProvider.get();
                    PreferenceStore preferenceStore = (PreferenceStore) secondProvider.get();
                    f json = (f) thirdProvider.get();
                    VehicleStore vehicleStore = (VehicleStore) fourthProvider.get();
                    return new CacheManager(context, preferenceStore, json, vehicleStore);
                }
            case 7:
                {
                    Context context = (Context) firstProvider.get();
                    DataRepository dataRepository = (DataRepository) secondProvider.get();
                    ServiceHub serviceHub = (ServiceHub) thirdProvider.get();
                    PreferenceStore preferenceStore = (PreferenceStore) fourthProvider.get();
                    return new DataManager(context, dataRepository, serviceHub, preferenceStore);
                }
            case 8:
                {
                    AuthStateHolder authStateHolder = (AuthStateHolder) firstProvider.get();
                    StatsRepository statsRepository = (StatsRepository) secondProvider.get();
                    PreferenceStore preferenceStore = (PreferenceStore) thirdProvider.get();
                    VehicleRolesViewModel rolesViewModel = (VehicleRolesViewModel) fourthProvider.get();
                    return new DashboardPresenter(authStateHolder, statsRepository, preferenceStore, rolesViewModel);
                }
            default:
                {
                    DisplaySettingsPresenterApi presenterApi = (DisplaySettingsPresenterApi) firstProvider.get();
                    TripDisplaySettingsPresenterApi tripPresenterApi = (TripDisplaySettingsPresenterApi) secondProvider.get();
                    // Only the two presenter APIs go to the constructor; the shared state and auth
                    // state holder are assigned to BasePresenter fields before the presenter is
                    // returned.
                    BasePresenter presenter = new TripDisplaySettingsHandler(presenterApi, tripPresenterApi);
                    presenter.sharedState = (SharedState) thirdProvider.get();
                    presenter.authStateHolder = (AuthStateHolder) fourthProvider.get();
                    return presenter;
                }
        }
    }
}
