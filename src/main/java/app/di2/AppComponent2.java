/*
 * Builds the app's object graph once, in the constructor, from two modules. Each field holds a
 * provider whose inputs are providers assigned earlier, so the order of assignments is the order
 * of dependencies. Data flows from context and the module parameters through chains such as
 * context → dataStore → repository → vehicleRepository → tripRepository → fillUpRepository, up to
 * screen-level providers like tabsProvider and viewModels. Only appModule is kept as a module
 * reference. The two static helpers read it and the context provider to produce a Locale and a
 * PermissionChecker2.
 */
package app.di2;

import android.content.Context;

import app.binding.ScreenProvider;
import app.changelog.DependenciesProvider;
import app.checks.PermissionChecker2;
import app.consumers.NumberFormatterProvider;
import app.consumers.SwitchingProvider;
import app.coroutines.RecordReader;
import app.di.AppModule;
import app.di.AppModuleProvider;
import app.di.LocaleProvider;
import app.di3.AppModule2;
import app.di3.BuilderProvider;
import app.di3.ContextProvider;
import app.di3.ModuleProvider;
import app.di4.SettingsProvider;
import app.di4.StoreProvider;
import app.factories.ServiceFactory;
import app.fragments.FragmentBinding;
import app.functions.FunctionWrapper;
import app.injection.ServiceProviderFactory;
import app.migration.MigrationProvider;
import app.recycler.RecyclerProvider;
import app.reminders.ReminderFactory;
import app.screen.ScreenFactory;
import app.tags.TagHolder;
import app.tracking.TrackingComponentFactory;
import app.ui.FactoryProvider;
import app.values.ValueFactory;

import java.util.Locale;

import javax.inject.Provider;

import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelaysProvider;
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeInfoBuilderFactory;

/**
 * Every field is public and final, so the graph is fixed once the constructor returns and can only
 * be read afterwards.
 */
public final class AppComponent2 implements AppComponent3 {
    /**
     * Its initializer runs before the constructor body. This field is therefore already set when
     * `this` is handed to the FunctionWrapper during construction.
     */
    public final AppComponent2 selfComponent = this;

    /**
     * The only module reference kept after construction; resolveLocale calls provideLocale on it.
     * The second module parameter is used only while the constructor runs.
     */
    public final AppModule appModule;

    public final Provider context;

    public final Provider dataStore;

    public final Provider repository;

    public final Provider settingsProvider;

    public final Provider networkProvider;

    public final Provider configProvider;

    public final Provider vehicleRepository;

    public final Provider tripRepository;

    public final Provider fillUpRepository;

    public final Provider reminderRepository;

    public final Provider resources;

    public final Provider databaseProvider;

    public final Provider billRepository;

    public final Provider apiProvider;

    public final Provider retrofitProvider;

    public final Provider serviceProvider;

    public final Provider okHttpProvider;

    public final Provider authProvider;

    /**
     * Typed as FunctionWrapper rather than Provider because it is stored as built, without passing
     * through L4.b.b. The same holds for dispatchers, userStore, sessionStore, dateFormatter,
     * timelineProvider, cacheStore and navigator, which also keep their concrete types.
     */
    public final FunctionWrapper lifecycleHelper;

    public final Provider clockProvider;

    public final Provider syncProvider;

    public final FactoryProvider dispatchers;

    public final Provider coroutineScope;

    public final Provider userRepository;

    public final FactoryProvider userStore;

    public final FactoryProvider sessionStore;

    public final Provider exportProvider;

    public final Provider clockSource;

    public final Provider alarmProvider;

    public final Provider featureFlags;

    public final Provider tripModeListAdapter;

    public final Provider vehicleStore;

    public final Provider vehicleSelector;

    public final Provider database;

    public final Provider statsCalculator;

    public final Provider cacheProvider;

    public final Provider notificationProvider;

    public final Provider billingRepository;

    public final LocaleProvider dateFormatter;

    public final Provider commonDialogFactory;

    public final Provider commonHelper;

    public final Provider dialogProvider;

    public final Provider bridgeProvider;

    public final Provider crashReporter;

    public final Provider importProvider;

    public final Provider exporterProvider;

    public final Provider reportProvider;

    public final Provider analyticsProvider;

    public final Provider exitWithoutSavingProvider;

    public final FactoryProvider timelineProvider;

    public final Provider dashboardProvider;

    public final Provider tripProvider;

    public final Provider moreProvider;

    public final Provider reminderProvider;

    public final FactoryProvider cacheStore;

    public final Provider fillUpProvider;

    public final Provider tabsProvider;

    public final Provider tripsProvider;

    public final Provider billProvider;

    public final Provider vehicleManager;

    /**
     * Built from app.di.factory.ServiceFactory, which statsCalculator also uses. This is a
     * different class from the imported app.factories.ServiceFactory behind vehicleRepository,
     * billingRepository, dialogProvider and revenueProvider.
     */
    public final app.di.factory.ServiceFactory navigator;

    public final Provider localeAdapter;

    public final Provider emailProvider;

    public final Provider notifier;

    public final Provider prefsProvider;

    public final Provider revenueProvider;

    public final Provider timeProvider;

    public final Provider reminderList;

    public final Provider billList;

    public final Provider fillUpList;

    public final Provider iapProvider;

    public final Provider syncEngine;

    public final Provider appVersion;

    public final Provider versionProvider;

    public final Provider statsProvider;

    public final Provider summaryProvider;

    public final Provider chartProvider;

    public final Provider chartBuilder;

    public final Provider chartRenderer;

    public final Provider reportBuilder;

    public final Provider backupProvider;

    public final Provider shareProvider;

    public final Provider importer;

    public final Provider exporter;

    public final Provider currencyProvider;

    public final Provider currencyFormatter;

    public final Provider currencyRates;

    public final Provider alarmScheduler;

    public final Provider notificationScheduler;

    public final Provider widgetScheduler;

    public final Provider viewModels;

    public final Provider mapProvider;

    public final Provider filterProvider;

    public final Provider sortProvider;

    /**
     * Assigns every field in one pass. Java rejects reading a blank final field before it is
     * assigned, so moving a line above the lines that build its inputs stops compilation. For
     * example, tripRepository needs context, repository and vehicleRepository; repository needs
     * dataStore; and dataStore needs context.
     */
    public AppComponent2(AppModule appModuleParam, AppModule2 appModule2Param) {
        this.appModule = appModuleParam;
        // context is the root input: most later providers take it, and both static helpers read
        // it.
        this.context = L4.b.b(new AppModuleProvider(appModuleParam, 2));
        this.dataStore = L4.b.b(new LocaleProvider(appModuleParam, context, 2));
        this.repository = L4.b.b(new LocaleProvider(appModuleParam, dataStore, 1));
        this.settingsProvider = L4.b.b(new ModuleProvider(appModule2Param, 3));
        this.networkProvider = L4.b.b(new ContextProvider(appModule2Param, context, 1));
        this.configProvider = L4.b.b(new FactoryProvider(networkProvider, 12));
        this.vehicleRepository = L4.b.b(new ServiceFactory(context, settingsProvider, repository, configProvider, 2));
        this.tripRepository = L4.b.b(new ServiceProviderFactory(context, repository, vehicleRepository, 2));
        this.fillUpRepository = L4.b.b(new SwitchingProvider(context, tripRepository, 10));
        this.reminderRepository = L4.b.b(new FactoryProvider(vehicleRepository, 3));
        this.resources = L4.b.b(new AppModuleProvider(appModuleParam, 0));
        this.databaseProvider = L4.b.b(new ModuleProvider(appModule2Param, 6));
        this.billRepository = L4.b.b(new ServiceProviderFactory(context, repository, databaseProvider, 5));
        this.apiProvider = L4.b.b(new ModuleProvider(appModule2Param, 7));
        this.retrofitProvider = L4.b.b(new ModuleProvider(appModule2Param, 2));
        this.serviceProvider = L4.b.b(new SwitchingProvider(apiProvider, retrofitProvider, 7));
        this.okHttpProvider = L4.b.b(new ModuleProvider(appModule2Param, 1));
        this.authProvider = L4.b.b(new SwitchingProvider(settingsProvider, okHttpProvider, 25));
        // `this` is handed over while every field assigned after this line is still null, so the
        // wrapper sees those values only once the constructor has returned.
        this.lifecycleHelper = new FunctionWrapper(this, 2);
        this.clockProvider = L4.b.b(new FactoryProvider(context, 7));
        this.syncProvider = L4.b.b(new SwitchingProvider(context, fillUpRepository, 9));
        this.dispatchers = new FactoryProvider(context, 14);
        this.coroutineScope = L4.b.b(new RecordReader(context, dispatchers, fillUpRepository, 20));
        // Joins the syncProvider, dispatchers and coroutineScope chain with vehicleRepository.
        // userStore and sessionStore are both built from this result, differing only in their
        // trailing number (10 and 16).
        this.userRepository = L4.b.b(new TrackingComponentFactory(context, syncProvider, dispatchers, coroutineScope, vehicleRepository));
        this.userStore = new FactoryProvider(userRepository, 10);
        this.sessionStore = new FactoryProvider(userRepository, 16);
        this.exportProvider = L4.b.b(new SwitchingProvider(context, vehicleRepository, 13));
        this.clockSource = L4.b.b(new AppModuleProvider(appModuleParam, 1));
        this.alarmProvider = L4.b.b(new ValueFactory(retrofitProvider, 3));
        // Shared holder instances take no inputs, so this line and the other
        // InstanceHolder.INSTANCE and Factory.INSTANCE lines can move anywhere in the constructor
        // without breaking an order.
        this.featureFlags = L4.b.b(TagHolder.InstanceHolder.INSTANCE);
        this.tripModeListAdapter = L4.b.b(new TripModeInfoBuilderFactory(context, featureFlags));
        this.vehicleStore = L4.b.b(new FactoryProvider(context, 22));
        this.vehicleSelector = L4.b.b(new SwitchingProvider(context, vehicleStore, 15));
        this.database = L4.b.b(new FactoryProvider(context, 24));
        this.statsCalculator = L4.b.b(new app.di.factory.ServiceFactory(context, database, clockSource, dataStore, retrofitProvider, 5));
        this.cacheProvider = L4.b.b(new FactoryProvider(context, 9));
        this.notificationProvider = L4.b.b(new ModuleProvider(appModule2Param, 0));
        this.billingRepository = L4.b.b(new ServiceFactory(context, dataStore, repository, notificationProvider, 1));
        // Two different LocaleProvider classes meet here. app.di.LocaleProvider builds
        // dateFormatter, which then feeds pl.taltaza.motolog.app.ui.common.LocaleProvider for
        // commonDialogFactory (1) and commonHelper (0).
        this.dateFormatter = new LocaleProvider(appModuleParam, context, 0);
        this.commonDialogFactory = L4.b.b(new pl.taltaza.motolog.app.ui.common.LocaleProvider(dateFormatter, 1));
        this.commonHelper = L4.b.b(new pl.taltaza.motolog.app.ui.common.LocaleProvider(dateFormatter, 0));
        this.dialogProvider = L4.b.b(new ServiceFactory(context, commonHelper, tripRepository, commonDialogFactory, 4));
        this.bridgeProvider = L4.b.b(NumberFormatterProvider.InstanceHolder.INSTANCE);
        this.crashReporter = L4.b.b(DependenciesProvider.InstanceHolder.INSTANCE);
        this.importProvider = L4.b.b(new FactoryProvider(context, 21));
        this.exporterProvider = L4.b.b(new FactoryProvider(vehicleStore, 19));
        this.reportProvider = L4.b.b(new SwitchingProvider(context, database, 20));
        this.analyticsProvider = L4.b.b(MigrationProvider.InstanceHolder.INSTANCE);
        this.exitWithoutSavingProvider = L4.b.b(ResultRelaysProvider.InstanceHolder.INSTANCE);
        this.timelineProvider = new FactoryProvider(context, 15);
        this.dashboardProvider = L4.b.b(new FactoryProvider(context, 8));
        this.tripProvider = L4.b.b(new FactoryProvider(context, 4));
        this.moreProvider = L4.b.b(new FactoryProvider(context, 5));
        this.reminderProvider = L4.b.b(new FactoryProvider(context, 11));
        this.cacheStore = new FactoryProvider(context, 13);
        this.fillUpProvider = L4.b.b(new FactoryProvider(context, 6));
        // Needs the six providers built on the lines just above, passed in this argument order.
        this.tabsProvider = L4.b.b(new FragmentBinding(dashboardProvider, tripProvider, moreProvider, reminderProvider, cacheStore, fillUpProvider, 1));
        this.tripsProvider = L4.b.b(new FactoryProvider(vehicleStore, 20));
        this.billProvider = L4.b.b(new FactoryProvider(context, 23));
        this.vehicleManager = L4.b.b(new ServiceProviderFactory(repository, billingRepository, configProvider, 7));
        // Takes five providers, among them authProvider, which in turn was built from
        // settingsProvider and okHttpProvider of the second module.
        this.navigator = new app.di.factory.ServiceFactory(vehicleRepository, authProvider, settingsProvider, configProvider, context, 7);
        this.localeAdapter = L4.b.b(RecyclerProvider.InstanceHolder.INSTANCE);
        this.emailProvider = L4.b.b(StoreProvider.Factory.INSTANCE);
        this.notifier = L4.b.b(SettingsProvider.Factory.INSTANCE);
        this.prefsProvider = L4.b.b(new ModuleProvider(appModule2Param, 5));
        this.revenueProvider = L4.b.b(new ServiceFactory(context, database, clockSource, vehicleRepository, 7));
        this.timeProvider = L4.b.b(BuilderProvider.InstanceHolder.INSTANCE);
        this.reminderList = L4.b.b(new SwitchingProvider(context, database, 17));
        this.billList = L4.b.b(new SwitchingProvider(context, billingRepository, 19));
        this.fillUpList = L4.b.b(new SwitchingProvider(context, database, 16));
        this.iapProvider = L4.b.b(new ModuleProvider(appModule2Param, 4));
        this.syncEngine = L4.b.b(new ContextProvider(appModule2Param, context, 0));
        this.appVersion = L4.b.b(ScreenFactory.InstanceHolder.INSTANCE);
        this.versionProvider = L4.b.b(new ValueFactory(appVersion, 9));
        this.statsProvider = L4.b.b(new ValueFactory(commonDialogFactory, 12));
        // summaryProvider, reportBuilder, shareProvider, importer and exporter are all
        // ReminderFactory(tripRepository, statsProvider, n) and differ only in n (23, 24, 22, 20,
        // 21). statsProvider therefore has to be assigned first.
        this.summaryProvider = L4.b.b(new ReminderFactory(tripRepository, statsProvider, 23));
        this.chartProvider = L4.b.b(new ValueFactory(tripRepository, 11));
        this.chartBuilder = L4.b.b(new ValueFactory(chartProvider, 8));
        this.chartRenderer = L4.b.b(new ValueFactory(chartProvider, 7));
        this.reportBuilder = L4.b.b(new ReminderFactory(tripRepository, statsProvider, 24));
        this.backupProvider = L4.b.b(new ValueFactory(appVersion, 4));
        this.shareProvider = L4.b.b(new ReminderFactory(tripRepository, statsProvider, 22));
        this.importer = L4.b.b(new ReminderFactory(tripRepository, statsProvider, 20));
        this.exporter = L4.b.b(new ReminderFactory(tripRepository, statsProvider, 21));
        this.currencyProvider = L4.b.b(new ValueFactory(commonHelper, 10));
        // currencyFormatter and currencyRates both derive from currencyProvider, which derives
        // from commonHelper, so commonHelper's line has to stay above these.
        this.currencyFormatter = L4.b.b(new ValueFactory(currencyProvider, 5));
        this.currencyRates = L4.b.b(new ValueFactory(currencyProvider, 6));
        this.alarmScheduler = L4.b.b(new ReminderFactory(context, appVersion, 17));
        this.notificationScheduler = L4.b.b(new ReminderFactory(context, currencyProvider, 18));
        this.widgetScheduler = L4.b.b(new ReminderFactory(context, currencyProvider, 19));
        // Collects sixteen inputs, most of them built in the block just above; every one must
        // already be assigned here.
        this.viewModels = L4.b.b(new ScreenProvider(context, dateFormatter, versionProvider, summaryProvider, chartBuilder, chartRenderer, reportBuilder, backupProvider, shareProvider, importer, exporter, currencyFormatter, currencyRates, alarmScheduler, notificationScheduler, widgetScheduler));
        this.mapProvider = L4.b.b(new SwitchingProvider(context, database, 21));
        this.filterProvider = L4.b.b(new ServiceProviderFactory(context, database, clockSource, 6));
        this.sortProvider = L4.b.b(new SwitchingProvider(context, database, 18));
    }

    /**
     * Casts the context provider's value to Context, which throws ClassCastException if it yields
     * anything else. It then asks appModule for the Locale, passes the result to L4.c_2.a and
     * returns it.
     */
    public static Locale resolveLocale(AppComponent2 component) {
        Context context = (Context) component.context.get();
        Locale locale = component.appModule.provideLocale(context);
        L4.c_2.a(locale);
        return locale;
    }

    /**
     * Builds a new PermissionChecker2 on every call from the Context the context provider returns;
     * nothing is cached here.
     */
    public static PermissionChecker2 createPreferenceStore(AppComponent2 component) {
        return new PermissionChecker2((Context) component.context.get());
    }
}
