/*
 * Dependency-injection provider that builds a new FillPresenter on every get. Each constructor
 * argument is pulled from its stored provider and cast to the parameter type. Two more providers
 * then fill permissionDao and currentVehicleHolder. Which provider feeds which parameter is fixed
 * only by position in get, not by field name; for example, tripRepository is cast to
 * VehicleRepository and valueFormatter to FillCollection.
 */
package app.fuel2;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import app.analytics2.FirebaseAnalyticsTracker;
import app.analytics2.PhotoStore;
import app.callbacks2.AttachmentActions;
import app.changelog.Dependencies;
import app.consumers.FactoryProvider;
import app.consumers.GasStationRepository;
import app.consumers.ScreenActions;
import app.dal.fill.FillCollection;
import app.factories.PermissionRepository;
import app.fuel.PreferenceStore;
import app.fuel.UnitFormatter;
import app.gasstation.GasStationView;
import app.stats.ModelMarker;
import app.stats.VehiclePresenter;
import app.tracking.EmptyMarker;
import app.ui.TagSubjectStore;
import torratro.VehicleLocationRepository;
import pl.taltaza.motolog.app.ui.common.BasePresenter;
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache;
import pl.taltaza.motolog.app.ui.common.NumberFormatCache;
import vehicle.VehicleRepository;

public final class FillUpPresenterFactory implements Provider {


    /**
     * Providers are kept unresolved, so nothing is fetched until get runs, and each presenter
     * receives whatever each provider returns at that moment.
     */
    public final Provider tripRepository;
    public final Provider valueFormatter;
    public final Provider context;
    public final Provider preferences;
    public final Provider localeHelper;
    public final Provider fuelRepository;
    public final Provider analytics;
    public final Provider analyticsLogger;
    public final Provider numberFormatter;
    /**
     * unitConverter and eventBus are typed L4.a_2 and timeProvider is a FactoryProvider rather
     * than Provider, but get still calls get() on each like the others.
     */
    public final L4.a_2 unitConverter;
    public final Provider navigator;
    public final Provider tripStore;
    public final FactoryProvider timeProvider;
    public final L4.a_2 eventBus;
    public final Provider notifier;
    public final Provider vehicleRepository;
    public final Provider reminderRepository;
    public final Provider tripRecorder;
    public final Provider geoLocator;
    public final Provider dialogs;
    public final Provider pageSource;
    public final Provider settingsSource;

    /**
     * Stores the 22 providers in parameter order; a null one only fails with NullPointerException
     * when get reaches it.
     */
    public FillUpPresenterFactory(
        Provider tripRepository,
        Provider valueFormatter,
        Provider context,
        Provider preferences,
        Provider localeHelper,
        Provider fuelRepository, 
        Provider analytics, 
        Provider analyticsLogger, 
        Provider numberFormatter, 
        L4.a_2 unitConverter, 
        Provider navigator, 
        Provider tripStore, 
        FactoryProvider timeProvider, 
        L4.a_2 eventBus, 
        Provider notifier, 
        Provider vehicleRepository, 
        Provider reminderRepository, 
        Provider tripRecorder, 
        Provider geoLocator, 
        Provider dialogs, 
        Provider pageSource, 
        Provider settingsSource) 
    {
        this.tripRepository = tripRepository;
        this.valueFormatter = valueFormatter;
        this.context = context;
        this.preferences = preferences;
        this.localeHelper = localeHelper;
        this.fuelRepository = fuelRepository;
        this.analytics = analytics;
        this.analyticsLogger = analyticsLogger;
        this.numberFormatter = numberFormatter;
        this.unitConverter = unitConverter;
        this.navigator = navigator;
        this.tripStore = tripStore;
        this.timeProvider = timeProvider;
        this.eventBus = eventBus;
        this.notifier = notifier;
        this.vehicleRepository = vehicleRepository;
        this.reminderRepository = reminderRepository;
        this.tripRecorder = tripRecorder;
        this.geoLocator = geoLocator;
        this.dialogs = dialogs;
        this.pageSource = pageSource;
        this.settingsSource = settingsSource;
    }

    @Override 
    public final Object get() 
    {
        // Arguments are resolved left to right, each provider queried once per call; a provider
        // returning the wrong type throws ClassCastException before any presenter exists.
        BasePresenter presenter = new FillPresenter(
            (VehicleRepository)this.tripRepository.get(), 
            (FillCollection)this.valueFormatter.get(),
            (Context)this.context.get(),
            (SharedPreferences)this.preferences.get(),
            (O.LocaleHelper)this.localeHelper.get(),
            (UnitFormatter)this.fuelRepository.get(), 
            (PhotoStore)this.analytics.get(),
            (FirebaseAnalyticsTracker)this.analyticsLogger.get(),
            (PreferenceStore)this.numberFormatter.get(),
            (ModelMarker)this.unitConverter.get(), 
            (CurrencyFormatCache)this.navigator.get(),
            (EmptyMarker)this.tripStore.get(),
            (GasStationRepository)timeProvider.get(),
            (GasStationView)this.eventBus.get(), 
            (VehicleLocationRepository)this.notifier.get(), 
            (Dependencies)this.vehicleRepository.get(),
            (AttachmentActions)this.reminderRepository.get(), 
            (TagSubjectStore)this.tripRecorder.get(), 
            (ScreenActions)this.geoLocator.get(), 
            (NumberFormatCache)this.dialogs.get()
        );
        
        // These two fields are assigned after construction, so the presenter's constructor runs
        // while they are still unset.
        presenter.permissionDao = (PermissionRepository)this.pageSource.get();
        presenter.currentVehicleHolder 
            = (VehiclePresenter)this.settingsSource.get();

        // Nothing is cached; each call returns a separate presenter.
        return presenter;
    }
}
