/*
 * Builds a fixed graph of providers in its constructor and offers one method, createSummaryModel,
 * that reads from it. Each provider is created from a factory or module-backed provider class,
 * takes providers from the parent ApplicationComponent and from the ServiceModule, AppModule and
 * NetworkModule arguments, and is then handed on as a constructor argument to later providers.
 * Most providers are wrapped by LazyProviders.create and kept in public final fields so other code
 * can read them. Six fields hold DelegateProvider placeholders: they are passed into factories
 * before they have a target, and DelegateProvider.setDelegate gives each one its target further
 * down the constructor. createSummaryModel pulls six values from this graph and the parent and
 * builds a SummaryModel from them.
 */
package app.di2;

import account.AccountRepository;

import analytics.AnalyticsReporter;

import android.content.Context;

import controller.ControllerFactory;

import coordinator.CoordinatorFactory;

import core.ServiceModule;

import data.DataFactory;

import domain.DomainFactory;

import factories.ServiceProvisionFactory;

import formatting.ValueFormatter;

import home.HomeFactory;

import interactor.InteractorFactory;

import javax.inject.Provider;

import app.tagged.TaggedDelegate;

import logging.AppLogger;

import main.MainFactory;

import mapper.MapperFactory;

import app.di3.AppModule;
import app.di3.CoreServiceProvider;
import app.di3.DependentServiceProvider;
import modules.DualDependentServiceProvider;
import app.di3.NetworkModule;
import app.di3.RepositoryProvider;
import modules.TripleDependentServiceProvider;

import navigation.NavigationFactory;
import navigation.NavigationStateFactory;
import navigation.NavigatorFactory;
import navigation.RouterFactory;

import preferences.AppPreferences;

import presentation.PresenterFactory;
import presentation.QuadSwitchingProvider;
import app.consumers.SwitchingProvider;

import providers.DelegateProvider;
import providers.LazyProviders;

import repository.RepositoryFactory;

import screens.ScreenBindingFactory;
import screens.ScreenFactory;
import screens.ScreenStateFactory;

import service.ServiceFactory;

import settings.SettingsFactory;

import state.StateFactory;

import storage.ActivityLogger;

import summary.SummaryModel;

import sync.SyncFactory;

import usecase.IndexedCallback;

import viewmodel.ViewModelFactory;
import viewmodel.ViewModelPairFactory;

/**
 * The fields are raw Provider, so get() returns Object and callers must cast, as
 * createSummaryModel does. The order of the field declarations does not matter; only the order of
 * assignment in the constructor does.
 */
public final class AppComponent {
    /**
     * Points back at this instance. It is assigned in its initializer, which Java runs before the
     * constructor body.
     */
    public final AppComponent self = this;
    /**
     * The application-level graph. The constructor reads its providers through the parameter of
     * the same name, and createSummaryModel reads the analytics reporter, context, account
     * repository and logger providers through this field.
     */
    public final ApplicationComponent parent;
    public final Provider coreServiceProvider6;
    public final Provider coreServiceProvider4;
    public final Provider switchingProvider4;
    public final Provider coreServiceProvider3;
    public final Provider coreServiceProvider7;
    public final Provider dependentServiceProvider11;
    public final Provider domainProvider0;
    public final Provider dataProvider1;
    public final Provider repositoryFactoryProvider2;
    public final Provider serviceProvisionProvider14;
    public final Provider dependentServiceProvider15;
    public final Provider tripleServiceProvider2;
    public final Provider switchingProvider8;
    public final Provider dualServiceProvider4;
    public final Provider activityLoggerProvider4;
    public final Provider dualServiceProvider0;
    public final Provider dependentServiceProvider3;
    public final Provider repositoryProvider2;
    public final Provider dependentServiceProvider0;
    public final Provider coreServiceProvider1;
    public final Provider callbackProvider12;
    public final Provider repositoryFactoryProvider11;
    public final Provider interactorProvider0;
    public final Provider viewModelProvider27;
    public final Provider callbackProvider10;
    public final Provider tripleServiceProvider1;
    public final Provider switchingProvider3;
    public final Provider repositoryFactoryProvider8;
    public final Provider dualServiceProvider1;
    public final Provider repositoryProvider1;
    public final Provider dependentServiceProvider4;
    public final Provider dependentServiceProvider12;
    public final Provider dependentServiceProvider10;
    public final Provider viewModelProvider1;
    public final Provider viewModelProvider28;
    public final Provider dualServiceProvider6;
    public final Provider switchingProvider5;
    public final Provider dependentServiceProvider14;
    /**
     * One of six DelegateProvider fields, together with navigationStateProvider,
     * navigationProvider, routerProvider, screenStateProvider and coordinatorProvider2. They are
     * typed as DelegateProvider rather than Provider so the constructor can create them empty and
     * later pass them to DelegateProvider.setDelegate.
     */
    public final DelegateProvider serviceProvider4;
    public final Provider switchingProvider6;
    public final Provider controllerProvider;
    public final Provider dependentServiceProvider5;
    public final Provider repositoryFactoryProvider1;
    public final Provider dualServiceProvider5;
    public final Provider dataProvider3;
    public final Provider dualServiceProvider7;
    public final Provider domainProvider3;
    /**
     * Holds a SwitchingProvider over the context and serviceProvisionProvider14, with trailing
     * argument 11. createSummaryModel casts its result to AppPreferences, and domainProvider6 and
     * dependentServiceProvider1 take it as input.
     */
    public final Provider appPreferencesProvider;
    public final Provider serviceProvider8;
    public final Provider repositoryFactoryProvider3;
    /**
     * Holds a RepositoryFactory wrapped by LazyProviders.create, with trailing argument 4. It is
     * the same class that backs the repositoryFactoryProvider fields.
     */
    public final Provider currentVehicleHolderProvider;
    public final DelegateProvider navigationStateProvider;
    public final DelegateProvider navigationProvider;
    public final Provider syncProvider4;
    public final Provider viewModelProvider2;
    public final DelegateProvider routerProvider;
    public final Provider mapperProvider1;
    public final Provider navigatorProvider;
    public final Provider viewModelProvider18;
    public final Provider tripleServiceProvider0;
    public final Provider callbackProvider15;
    public final Provider serviceProvider3;
    public final Provider serviceProvider5;
    public final Provider viewModelProvider25;
    public final Provider dualServiceProvider2;
    public final Provider callbackProvider16;
    public final Provider repositoryFactoryProvider6;
    public final Provider compositeControllerProvider;
    public final DelegateProvider screenStateProvider;
    public final Provider dualServiceProvider8;
    public final Provider repositoryFactoryProvider0;
    public final Provider screenNavigatorProvider;
    /**
     * Typed as SwitchingProvider and, unlike most fields, stored as the bare instance without a
     * LazyProviders.create wrapper.
     */
    public final SwitchingProvider switchingProvider14;
    public final Provider viewModelProvider26;
    public final Provider dualServiceProvider3;
    public final Provider switchingProvider1;
    public final Provider viewModelProvider29;
    public final Provider dualServiceProvider9;
    public final Provider switchingProvider2;
    public final DelegateProvider coordinatorProvider2;
    public final Provider quadSwitchingProvider2;
    public final Provider serviceProvider2;
    public final Provider domainProvider5;
    public final Provider mapperProvider0;
    public final Provider stateProvider1;
    public final Provider coreServiceProvider8;
    public final Provider switchingProvider0;
    public final Provider taggedDelegateProvider;
    public final Provider domainProvider6;
    public final Provider dependentServiceProvider8;
    public final Provider dependentServiceProvider9;
    public final Provider repositoryProvider0;
    public final Provider dependentServiceProvider7;
    public final Provider coordinatorProvider4;
    public final Provider coordinatorProvider6;
    public final Provider dependentServiceProvider6;
    public final Provider navigationActionsProvider;
    public final Provider callbackProvider5;
    public final Provider mainProvider;
    public final Provider viewModelPairProvider3;
    public final Provider screenBindingProvider;
    public final Provider screenProvider0;
    public final Provider viewModelPairProvider4;
    public final Provider coordinatorProvider3;
    public final Provider interactorProvider1;
    public final Provider interactorProvider2;
    public final Provider serviceProvider6;
    public final Provider homeProvider1;
    /**
     * Like switchingProvider14, this is stored as the bare QuadSwitchingProvider instance without
     * a LazyProviders.create wrapper.
     */
    public final QuadSwitchingProvider quadSwitchingProvider0;
    public final Provider presenterProvider;
    /**
     * Holds a DependentServiceProvider over repositoryProvider2, with trailing argument 13.
     * createSummaryModel casts its result to ValueFormatter.
     */
    public final Provider valueFormatterProvider;
    public final Provider callbackProvider9;
    public final Provider dependentServiceProvider2;
    public final Provider dataProvider8;
    public final Provider switchingProvider12;
    public final Provider stateProvider2;
    public final Provider coreServiceProvider2;
    public final Provider dataProvider0;
    public final Provider dependentServiceProvider1;
    public final Provider tripAutoModeListProvider;
    public final Provider homeProvider;
    public final Provider coreServiceProvider5;
    public final Provider dataProvider4;
    public final Provider coreServiceProvider0;

    /**
     * Assigns every final field exactly once, in dependency order. Java will not compile a read of
     * a blank final field before it is definitely assigned, so a provider can only be passed to a
     * factory on a line after its own assignment. The delegate fields work around this: each is
     * created empty first, can be passed on at once, and receives its target once the providers
     * its factory needs exist.
     */
    public AppComponent(ApplicationComponent parent, ServiceModule serviceModule, AppModule appModule, NetworkModule networkModule) {
        // The parameter shadows the field, so every parent read inside this constructor goes
        // through the parameter. The field is what createSummaryModel reads later.
        this.parent = parent;
        // Nine CoreServiceProvider instances are built from the same appModule, with trailing
        // integers 0 through 8. They differ only in that passed-through integer, and none of them
        // takes another provider.
        coreServiceProvider6 = LazyProviders.create(new CoreServiceProvider(appModule, 6));
        coreServiceProvider4 = LazyProviders.create(new CoreServiceProvider(appModule, 4));
        // Needs coreServiceProvider4 from the line above. Swapping the two lines would be a
        // compile error, because the final field would be read before it is assigned.
        switchingProvider4 = LazyProviders.create(new SwitchingProvider(coreServiceProvider4, parent.schedulerProvider, 4));
        coreServiceProvider3 = LazyProviders.create(new CoreServiceProvider(appModule, 3));
        coreServiceProvider7 = LazyProviders.create(new CoreServiceProvider(appModule, 7));
        dependentServiceProvider11 = LazyProviders.create(new DependentServiceProvider(appModule, coreServiceProvider7, 11));
        // dependentServiceProvider11 is passed as both the first and the fourth argument.
        // domainProvider0 then feeds dataProvider1 and is reused widely: interactorProvider0,
        // several RepositoryFactory and ServiceFactory instances, navigatorProvider,
        // quadSwitchingProvider2, and the factories set into serviceProvider4,
        // coordinatorProvider2 and navigationStateProvider.
        domainProvider0 = LazyProviders.create(new DomainFactory(dependentServiceProvider11, parent.schedulerProvider, parent.dataSourceProvider, dependentServiceProvider11, 0));
        dataProvider1 = LazyProviders.create(new DataFactory(coreServiceProvider3, domainProvider0, parent.schedulerProvider, 1));
        repositoryFactoryProvider2 = LazyProviders.create(new RepositoryFactory(parent.dataSourceProvider, coreServiceProvider6, switchingProvider4, dataProvider1, parent.schedulerProvider, 2));
        // The ServiceModule-backed provider with trailing 14 is the root input for
        // dependentServiceProvider15, dualServiceProvider4, dualServiceProvider0,
        // appPreferencesProvider and dependentServiceProvider8.
        serviceProvisionProvider14 = LazyProviders.create(new ServiceProvisionFactory(serviceModule, 14));
        // dependentServiceProvider15 is shared by all three TripleDependentServiceProvider
        // instances and by the dualServiceProvider fields 2, 3, 5, 6, 7, 8 and 9. Each of these
        // pairs it with parent.storeProvider.
        dependentServiceProvider15 = LazyProviders.create(new DependentServiceProvider(appModule, serviceProvisionProvider14, 15));
        tripleServiceProvider2 = LazyProviders.create(new TripleDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, dependentServiceProvider11, 2));
        switchingProvider8 = LazyProviders.create(new SwitchingProvider(coreServiceProvider7, parent.schedulerProvider, 8));
        // dualServiceProvider4 is the sole input of the ViewModelFactory instances 1, 18, 25, 26,
        // 27, 28 and 29. It is also passed to repositoryFactoryProvider11, interactorProvider0,
        // controllerProvider, serviceProvider8, dependentServiceProvider6,
        // navigationActionsProvider, quadSwitchingProvider0 and presenterProvider.
        dualServiceProvider4 = LazyProviders.create(new DualDependentServiceProvider(appModule, parent.contextProvider, serviceProvisionProvider14, 4));
        // Built from serviceModule with the parent's storage and context providers. It feeds
        // dualServiceProvider0, callbackProvider10, dataProvider3, the navigation state factory
        // and the trip auto mode list factory.
        activityLoggerProvider4 = LazyProviders.create(new ActivityLogger(serviceModule, parent.storageProvider, parent.contextProvider, 4));
        dualServiceProvider0 = LazyProviders.create(new DualDependentServiceProvider(appModule, serviceProvisionProvider14, activityLoggerProvider4, 0));
        dependentServiceProvider3 = LazyProviders.create(new DependentServiceProvider(appModule, dualServiceProvider0, 3));
        // Continues a chain that starts at dualServiceProvider0, passes through
        // dependentServiceProvider3 and this NetworkModule-backed provider, and reaches
        // dependentServiceProvider0. repositoryProvider2 on its own also feeds the
        // DependentServiceProvider instances 2, 10, 12, 13 (valueFormatterProvider) and 14.
        repositoryProvider2 = LazyProviders.create(new RepositoryProvider(networkModule, dependentServiceProvider3, 2));
        dependentServiceProvider0 = LazyProviders.create(new DependentServiceProvider(appModule, repositoryProvider2, 0));
        coreServiceProvider1 = LazyProviders.create(new CoreServiceProvider(appModule, 1));
        callbackProvider12 = LazyProviders.create(new IndexedCallback(coreServiceProvider1, parent.schedulerProvider, 12));
        repositoryFactoryProvider11 = LazyProviders.create(new RepositoryFactory(parent.contextProvider, dualServiceProvider4, dependentServiceProvider0, callbackProvider12, parent.dataSourceProvider, 11));
        // Takes nine arguments, so it must follow each of them, including
        // repositoryFactoryProvider11 just above. It is read later by serviceProvider8,
        // currentVehicleHolderProvider, navigatorProvider, routerProvider, stateProvider1, the
        // screen and navigation state factories, navigationActionsProvider and homeProvider1.
        interactorProvider0 = LazyProviders.create(new InteractorFactory(tripleServiceProvider2, parent.dataSourceProvider, domainProvider0, switchingProvider8, repositoryFactoryProvider11, dualServiceProvider4, parent.contextProvider, parent.schedulerProvider, 0));
        viewModelProvider27 = LazyProviders.create(new ViewModelFactory(dualServiceProvider4, 27));
        callbackProvider10 = LazyProviders.create(new IndexedCallback(parent.dataSourceProvider, activityLoggerProvider4, 10));
        tripleServiceProvider1 = LazyProviders.create(new TripleDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, callbackProvider10, 1));
        switchingProvider3 = LazyProviders.create(new SwitchingProvider(tripleServiceProvider1, parent.schedulerProvider, 3));
        repositoryFactoryProvider8 = LazyProviders.create(new RepositoryFactory(domainProvider0, viewModelProvider27, switchingProvider3, parent.resourcesProvider, parent.contextProvider, 8));
        dualServiceProvider1 = LazyProviders.create(new DualDependentServiceProvider(appModule, parent.contextProvider, dualServiceProvider0, 1));
        // Starts a second NetworkModule chain: dualServiceProvider1 feeds this provider, which
        // feeds dependentServiceProvider4, which is used later only by dataProvider8.
        repositoryProvider1 = LazyProviders.create(new RepositoryProvider(networkModule, dualServiceProvider1, 1));
        dependentServiceProvider4 = LazyProviders.create(new DependentServiceProvider(appModule, repositoryProvider1, 4));
        dependentServiceProvider12 = LazyProviders.create(new DependentServiceProvider(appModule, repositoryProvider2, 12));
        dependentServiceProvider10 = LazyProviders.create(new DependentServiceProvider(appModule, repositoryProvider2, 10));
        viewModelProvider1 = LazyProviders.create(new ViewModelFactory(dualServiceProvider4, 1));
        viewModelProvider28 = LazyProviders.create(new ViewModelFactory(dualServiceProvider4, 28));
        dualServiceProvider6 = LazyProviders.create(new DualDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, 6));
        switchingProvider5 = LazyProviders.create(new SwitchingProvider(dualServiceProvider6, parent.schedulerProvider, 5));
        dependentServiceProvider14 = LazyProviders.create(new DependentServiceProvider(appModule, repositoryProvider2, 14));
        // Delegates break dependency cycles; their targets are set once the providers they need exist.
        serviceProvider4 = new DelegateProvider();
        // Unlike most SwitchingProvider instances here, this one wraps two parent providers rather
        // than a provider from this graph plus the scheduler.
        switchingProvider6 = LazyProviders.create(new SwitchingProvider(parent.dataSourceProvider, parent.contextProvider, 6));
        // Receives serviceProvider4 while that delegate still has no target. setDelegate gives it
        // one a few lines below, once the ServiceFactory's other inputs exist.
        controllerProvider = LazyProviders.create(new ControllerFactory(dualServiceProvider4, parent.resourcesProvider, dependentServiceProvider14, parent.contextProvider, parent.dataSourceProvider, serviceProvider4, switchingProvider6));
        dependentServiceProvider5 = LazyProviders.create(new DependentServiceProvider(appModule, controllerProvider, 5));
        repositoryFactoryProvider1 = LazyProviders.create(new RepositoryFactory(parent.schedulerProvider, parent.dataSourceProvider, switchingProvider8, domainProvider0, parent.contextProvider, 1));
        // Closes the first cycle. The ServiceFactory needs dependentServiceProvider5, which wraps
        // controllerProvider, which was given serviceProvider4 itself. The loop runs
        // serviceProvider4 → ServiceFactory → dependentServiceProvider5 → controllerProvider →
        // serviceProvider4, and creating the delegate empty first is what lets both ends be built.
        // repositoryFactoryProvider1 is assigned just above because this factory needs it.
        DelegateProvider.setDelegate(serviceProvider4, LazyProviders.create(new ServiceFactory(viewModelProvider28, switchingProvider5, domainProvider0, parent.resourcesProvider, dependentServiceProvider5, repositoryFactoryProvider1, 4)));
        dualServiceProvider5 = LazyProviders.create(new DualDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, 5));
        dataProvider3 = LazyProviders.create(new DataFactory(dualServiceProvider5, activityLoggerProvider4, parent.schedulerProvider, 3));
        dualServiceProvider7 = LazyProviders.create(new DualDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, 7));
        domainProvider3 = LazyProviders.create(new DomainFactory(parent.contextProvider, dualServiceProvider7, dataProvider3, parent.schedulerProvider, 3));
        appPreferencesProvider = LazyProviders.create(new SwitchingProvider(parent.contextProvider, serviceProvisionProvider14, 11));
        serviceProvider8 = LazyProviders.create(new ServiceFactory(parent.timeProvider, parent.dataSourceProvider, dualServiceProvider4, parent.schedulerProvider, parent.eventBusProvider, interactorProvider0, 8));
        repositoryFactoryProvider3 = LazyProviders.create(new RepositoryFactory(parent.eventBusProvider, parent.purchasesProvider, parent.accountRepositoryProvider, parent.subscriptionProvider, serviceProvider8, 3));
        // Read later by the screen state factory, the navigation state factory, stateProvider2,
        // mainProvider and homeProvider.
        currentVehicleHolderProvider = LazyProviders.create(new RepositoryFactory(parent.eventBusProvider, interactorProvider0, domainProvider0, parent.dataSourceProvider, repositoryFactoryProvider11, 4));
        // navigationStateProvider and navigationProvider are both created empty before
        // syncProvider4 is built. navigationStateProvider's target is set only near the end of the
        // constructor, because its factory needs most of the providers built in between,
        // navigationProvider among them.
        navigationStateProvider = new DelegateProvider();
        navigationProvider = new DelegateProvider();
        // syncProvider4 holds navigationProvider. On the next line navigationProvider gets a
        // NavigationFactory built over syncProvider4 and the still-empty navigationStateProvider,
        // which closes the sync–navigation loop.
        syncProvider4 = LazyProviders.create(new SyncFactory(parent.contextProvider, navigationProvider, parent.authProvider, parent.accountViewModelFactory, parent.analyticsReporterProvider, 4));
        DelegateProvider.setDelegate(navigationProvider, LazyProviders.create(new NavigationFactory(parent.userProvider, navigationStateProvider, syncProvider4, parent.eventBusProvider, parent.remoteConfigProvider)));
        viewModelProvider2 = LazyProviders.create(new ViewModelFactory(parent.eventBusProvider, 2));
        routerProvider = new DelegateProvider();
        mapperProvider1 = LazyProviders.create(new MapperFactory(parent.contextProvider, parent.notificationsProvider, parent.authProvider, parent.accountViewModelFactory, 1));
        // navigatorProvider takes the empty routerProvider together with both navigation
        // delegates. routerProvider's RouterFactory on the next line takes navigatorProvider,
        // which closes that loop.
        navigatorProvider = LazyProviders.create(new NavigatorFactory(navigationProvider, parent.contextProvider, navigationStateProvider, domainProvider3, domainProvider0, parent.eventBusProvider, parent.userProvider, interactorProvider0, routerProvider, mapperProvider1, parent.appLoggerProvider));
        DelegateProvider.setDelegate(routerProvider, LazyProviders.create(new RouterFactory(parent.contextProvider, navigatorProvider, parent.eventBusProvider, interactorProvider0, parent.accountViewModelFactory)));
        viewModelProvider18 = LazyProviders.create(new ViewModelFactory(dualServiceProvider4, 18));
        tripleServiceProvider0 = LazyProviders.create(new TripleDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, callbackProvider10, 0));
        callbackProvider15 = LazyProviders.create(new IndexedCallback(tripleServiceProvider0, parent.schedulerProvider, 15));
        serviceProvider3 = LazyProviders.create(new ServiceFactory(domainProvider0, viewModelProvider18, callbackProvider15, repositoryFactoryProvider11, repositoryFactoryProvider1, parent.resourcesProvider, 3));
        serviceProvider5 = LazyProviders.create(new ServiceFactory(serviceProvider3, parent.contextProvider, parent.vehicleRepositoryProvider, parent.currencyProvider, parent.unitsProvider, repositoryFactoryProvider2, 5));
        viewModelProvider25 = LazyProviders.create(new ViewModelFactory(dualServiceProvider4, 25));
        dualServiceProvider2 = LazyProviders.create(new DualDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, 2));
        callbackProvider16 = LazyProviders.create(new IndexedCallback(dualServiceProvider2, parent.schedulerProvider, 16));
        repositoryFactoryProvider6 = LazyProviders.create(new RepositoryFactory(viewModelProvider25, callbackProvider16, domainProvider0, parent.resourcesProvider, repositoryFactoryProvider11, 6));
        // A second ControllerFactory. By this point its serviceProvider4 argument already has a
        // target.
        compositeControllerProvider = LazyProviders.create(new ControllerFactory(repositoryFactoryProvider8, repositoryFactoryProvider6, serviceProvider3, serviceProvider4, parent.vehicleRepositoryProvider, parent.contextProvider, repositoryFactoryProvider2));
        // Created empty because screenNavigatorProvider, built a few lines below, needs it. Its
        // own target waits until all 24 inputs of the screen state factory exist.
        screenStateProvider = new DelegateProvider();
        dualServiceProvider8 = LazyProviders.create(new DualDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, 8));
        repositoryFactoryProvider0 = LazyProviders.create(new RepositoryFactory(dualServiceProvider8, parent.contextProvider, parent.eventBusProvider, repositoryFactoryProvider1, parent.schedulerProvider, 0));
        screenNavigatorProvider = LazyProviders.create(new NavigatorFactory(parent.contextProvider, serviceProvider4, parent.vehicleRepositoryProvider, parent.settingsProvider, parent.unitsProvider, parent.dataSourceProvider, parent.eventBusProvider, screenStateProvider, repositoryFactoryProvider0, parent.currencyProvider, repositoryFactoryProvider2));
        // Constructed directly, with no LazyProviders wrapper. It is read by the screen state
        // factory and by mainProvider.
        switchingProvider14 = new SwitchingProvider(parent.contextProvider, parent.currencyProvider, 14);
        viewModelProvider26 = LazyProviders.create(new ViewModelFactory(dualServiceProvider4, 26));
        dualServiceProvider3 = LazyProviders.create(new DualDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, 3));
        switchingProvider1 = LazyProviders.create(new SwitchingProvider(dualServiceProvider3, parent.schedulerProvider, 1));
        viewModelProvider29 = LazyProviders.create(new ViewModelFactory(dualServiceProvider4, 29));
        dualServiceProvider9 = LazyProviders.create(new DualDependentServiceProvider(appModule, parent.storeProvider, dependentServiceProvider15, 9));
        switchingProvider2 = LazyProviders.create(new SwitchingProvider(dualServiceProvider9, parent.schedulerProvider, 2));
        // coordinatorProvider2 starts empty because quadSwitchingProvider2 needs it. The
        // CoordinatorFactory set into it on the following line takes quadSwitchingProvider2, which
        // closes a third loop.
        coordinatorProvider2 = new DelegateProvider();
        quadSwitchingProvider2 = LazyProviders.create(new QuadSwitchingProvider(viewModelProvider29, switchingProvider2, domainProvider0, coordinatorProvider2, 2));
        DelegateProvider.setDelegate(coordinatorProvider2, LazyProviders.create(new CoordinatorFactory(domainProvider0, viewModelProvider26, switchingProvider1, parent.resourcesProvider, quadSwitchingProvider2, parent.fileStorageProvider, parent.exportProvider, 2)));
        serviceProvider2 = LazyProviders.create(new ServiceFactory(parent.eventBusProvider, parent.adsProvider, parent.consentProvider, parent.reviewProvider, parent.subscriptionProvider, parent.timeProvider, 2));
        // Reuses repositoryFactoryProvider2 from early in the constructor and passes it, together
        // with parent providers, to the DomainFactory with trailing 5.
        domainProvider5 = LazyProviders.create(new DomainFactory(parent.eventBusProvider, parent.subscriptionProvider, parent.timeProvider, repositoryFactoryProvider2, 5));
        mapperProvider0 = LazyProviders.create(new MapperFactory(parent.contextProvider, parent.notificationsProvider, parent.authProvider, parent.accountViewModelFactory, 0));
        // Needs navigatorProvider, so it must come after the router loop has been built.
        stateProvider1 = LazyProviders.create(new StateFactory(parent.contextProvider, parent.navigationViewModelFactory, parent.userProvider, parent.eventBusProvider, mapperProvider0, navigatorProvider, interactorProvider0, parent.appLoggerProvider, 1));
        coreServiceProvider8 = LazyProviders.create(new CoreServiceProvider(appModule, 8));
        switchingProvider0 = LazyProviders.create(new SwitchingProvider(coreServiceProvider8, parent.schedulerProvider, 0));
        taggedDelegateProvider = LazyProviders.create(new TaggedDelegate(2, parent.contextProvider, parent.dialogViewModelFactory, false));
        // Closes the screen state loop: screenNavigatorProvider, passed seventh, was built over
        // screenStateProvider itself. The two delegates it takes directly, coordinatorProvider2
        // and serviceProvider4, already have targets at this point.
        DelegateProvider.setDelegate(screenStateProvider,
                LazyProviders.create(new ScreenStateFactory(currentVehicleHolderProvider, repositoryFactoryProvider8, serviceProvider5, compositeControllerProvider, interactorProvider0, repositoryFactoryProvider6, screenNavigatorProvider, parent.cloudSyncProvider, parent.eventBusProvider, switchingProvider14, parent.contextProvider, coordinatorProvider2, serviceProvider4, serviceProvider3, repositoryFactoryProvider3, serviceProvider2, domainProvider5,
                parent.dataSourceProvider, repositoryFactoryProvider1, stateProvider1, switchingProvider0, quadSwitchingProvider2, repositoryFactoryProvider0, taggedDelegateProvider)));
        domainProvider6 = LazyProviders.create(new DomainFactory(parent.contextProvider, parent.eventBusProvider, parent.resourcesProvider, appPreferencesProvider, 6));
        dependentServiceProvider8 = LazyProviders.create(new DependentServiceProvider(appModule, serviceProvisionProvider14, 8));
        // Continues a chain from serviceProvisionProvider14 through dependentServiceProvider8 and
        // dependentServiceProvider9 to repositoryProvider0 and then dependentServiceProvider7.
        // dependentServiceProvider7 feeds coordinatorProvider3, coordinatorProvider4 and
        // coordinatorProvider6, interactorProvider1 and interactorProvider2, and serviceProvider6.
        dependentServiceProvider9 = LazyProviders.create(new DependentServiceProvider(appModule, dependentServiceProvider8, 9));
        repositoryProvider0 = LazyProviders.create(new RepositoryProvider(networkModule, dependentServiceProvider9, 0));
        dependentServiceProvider7 = LazyProviders.create(new DependentServiceProvider(appModule, repositoryProvider0, 7));
        coordinatorProvider4 = LazyProviders.create(new CoordinatorFactory(viewModelProvider26, dependentServiceProvider7, switchingProvider1, parent.resourcesProvider, parent.dataSourceProvider, callbackProvider10, parent.appLoggerProvider, 4));
        coordinatorProvider6 = LazyProviders.create(new CoordinatorFactory(viewModelProvider28, switchingProvider5, dependentServiceProvider7, parent.resourcesProvider, parent.dataSourceProvider, callbackProvider10, parent.appLoggerProvider, 6));
        // Sets the last delegate target, from 31 inputs. This closes the loop opened when
        // navigationProvider's factory took navigationStateProvider. It has to follow the
        // setDelegate calls for serviceProvider4, navigationProvider, routerProvider and
        // screenStateProvider, and the assignments of domainProvider6, coordinatorProvider4 and
        // coordinatorProvider6.
        DelegateProvider.setDelegate(navigationStateProvider,
                LazyProviders.create(new NavigationStateFactory(parent.schedulerProvider, viewModelProvider1, interactorProvider0, serviceProvider4, dependentServiceProvider5, parent.vehicleRepositoryProvider, parent.contextProvider, dataProvider3, domainProvider3, parent.workManagerProvider, parent.authProvider, activityLoggerProvider4, parent.dataSourceProvider, repositoryFactoryProvider2, appPreferencesProvider, repositoryFactoryProvider3,
                parent.eventBusProvider, currentVehicleHolderProvider, parent.userProvider, navigationProvider, domainProvider0, parent.unitsProvider, viewModelProvider2, parent.timeProvider, routerProvider, screenStateProvider, domainProvider6, screenNavigatorProvider, coordinatorProvider4, coordinatorProvider6, parent.appLoggerProvider)));
        dependentServiceProvider6 = LazyProviders.create(new DependentServiceProvider(appModule, dualServiceProvider4, 6));
        // A second NavigationFactory instance with different inputs. It is separate from the one
        // set into navigationProvider.
        navigationActionsProvider = LazyProviders.create(new NavigationFactory(parent.backupProvider, interactorProvider0, serviceProvider4, dualServiceProvider4, parent.dataSourceProvider));
        callbackProvider5 = LazyProviders.create(new IndexedCallback(parent.contextProvider, parent.unitsProvider, 5));
        // mainProvider, viewModelPairProvider3, screenBindingProvider, screenProvider0,
        // viewModelPairProvider4 and homeProvider all take screenStateProvider.
        // screenBindingProvider also takes navigationStateProvider.
        mainProvider = LazyProviders.create(new MainFactory(parent.eventBusProvider, screenStateProvider, repositoryFactoryProvider6, serviceProvider5, screenNavigatorProvider, callbackProvider5, switchingProvider14, parent.currencyProvider, currentVehicleHolderProvider, parent.contextProvider));
        viewModelPairProvider3 = LazyProviders.create(new ViewModelPairFactory(screenStateProvider, parent.eventBusProvider, parent.contextProvider, 3));
        screenBindingProvider = LazyProviders.create(new ScreenBindingFactory(screenStateProvider, parent.eventBusProvider, navigationStateProvider));
        screenProvider0 = LazyProviders.create(new ScreenFactory(screenStateProvider, parent.eventBusProvider, 0));
        viewModelPairProvider4 = LazyProviders.create(new ViewModelPairFactory(screenStateProvider, parent.eventBusProvider, parent.clipboardProvider, 4));
        coordinatorProvider3 = LazyProviders.create(new CoordinatorFactory(viewModelProvider25, dependentServiceProvider7, callbackProvider16, parent.resourcesProvider, parent.dataSourceProvider, callbackProvider10, parent.appLoggerProvider, 3));
        interactorProvider1 = LazyProviders.create(new InteractorFactory(viewModelProvider18, callbackProvider15, dependentServiceProvider7, repositoryFactoryProvider2, parent.resourcesProvider, parent.dataSourceProvider, callbackProvider10, parent.appLoggerProvider, 1));
        interactorProvider2 = LazyProviders.create(new InteractorFactory(viewModelProvider27, dependentServiceProvider7, switchingProvider3, repositoryFactoryProvider2, parent.resourcesProvider, parent.dataSourceProvider, callbackProvider10, parent.appLoggerProvider, 2));
        serviceProvider6 = LazyProviders.create(new ServiceFactory(viewModelProvider29, switchingProvider2, dependentServiceProvider7, parent.dataSourceProvider, callbackProvider10, parent.appLoggerProvider, 6));
        // Collects coordinatorProvider3, coordinatorProvider4 and coordinatorProvider6,
        // interactorProvider0, interactorProvider1 and interactorProvider2, and serviceProvider6,
        // all assigned above. It carries trailing argument 1, unlike the thirteen-argument
        // HomeFactory further down.
        homeProvider1 = LazyProviders.create(new HomeFactory(coordinatorProvider6, coordinatorProvider3, interactorProvider1, interactorProvider2, serviceProvider6, coordinatorProvider4, interactorProvider0, parent.dataSourceProvider, parent.contextProvider, parent.eventBusProvider, parent.timeProvider, parent.appLoggerProvider, dependentServiceProvider5, 1));
        // Stored without a LazyProviders wrapper. It takes coordinatorProvider2, whose target is
        // already set, and presenterProvider on the next line reads it alongside
        // quadSwitchingProvider2.
        quadSwitchingProvider0 = new QuadSwitchingProvider(parent.schedulerProvider, parent.fileStorageProvider, dualServiceProvider4, coordinatorProvider2, 0);
        presenterProvider = LazyProviders.create(new PresenterFactory(parent.contextProvider, serviceProvider4, quadSwitchingProvider2, quadSwitchingProvider0, navigationStateProvider, parent.schedulerProvider, dualServiceProvider4));
        valueFormatterProvider = LazyProviders.create(new DependentServiceProvider(appModule, repositoryProvider2, 13));
        callbackProvider9 = LazyProviders.create(new IndexedCallback(parent.contextProvider, dependentServiceProvider0, 9));
        dependentServiceProvider2 = LazyProviders.create(new DependentServiceProvider(appModule, repositoryProvider2, 2));
        dataProvider8 = LazyProviders.create(new DataFactory(parent.dataSourceProvider, parent.contextProvider, dependentServiceProvider4, 8));
        switchingProvider12 = LazyProviders.create(new SwitchingProvider(parent.contextProvider, parent.dataSourceProvider, 12));
        // Taken from the static InstanceHolder.INSTANCE field and passed to stateProvider2 as a
        // value rather than as a provider.
        SettingsFactory settingsFactory = SettingsFactory.InstanceHolder.INSTANCE;
        stateProvider2 = LazyProviders.create(new StateFactory(parent.eventBusProvider, navigationStateProvider, parent.analyticsReporterProvider, currentVehicleHolderProvider, switchingProvider12, settingsFactory, serviceProvider4, repositoryFactoryProvider2, 2));
        coreServiceProvider2 = LazyProviders.create(new CoreServiceProvider(appModule, 2));
        dataProvider0 = LazyProviders.create(new DataFactory(coreServiceProvider2, parent.dataSourceProvider, parent.schedulerProvider, 0));
        dependentServiceProvider1 = LazyProviders.create(new DependentServiceProvider(appModule, appPreferencesProvider, 1));
        // The factory class is named by its fully qualified name instead of an import.
        tripAutoModeListProvider = LazyProviders.create(new pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListFactory(activityLoggerProvider4, parent.contextProvider, domainProvider3, parent.workManagerProvider));
        // A second HomeFactory with thirteen arguments and no trailing integer. It reads
        // screenStateProvider and screenNavigatorProvider, whose loop was closed earlier.
        homeProvider = LazyProviders.create(new HomeFactory(parent.contextProvider, callbackProvider5, parent.currencyProvider, repositoryFactoryProvider6, serviceProvider5, parent.eventBusProvider, parent.vehicleRepositoryProvider, screenStateProvider, parent.unitsProvider, parent.locationProvider, screenNavigatorProvider, repositoryFactoryProvider0, domainProvider6));
        // No other line in this constructor reads coreServiceProvider5, dataProvider4 or
        // coreServiceProvider0. The only ordering rule among these last lines is that
        // coreServiceProvider5 must come before dataProvider4.
        coreServiceProvider5 = LazyProviders.create(new CoreServiceProvider(appModule, 5));
        dataProvider4 = LazyProviders.create(new DataFactory(coreServiceProvider5, parent.dataSourceProvider, parent.schedulerProvider, 4));
        coreServiceProvider0 = LazyProviders.create(new CoreServiceProvider(appModule, 0));
    }

    /**
     * Builds a new SummaryModel on each call from six get() results, which Java evaluates left to
     * right. The value formatter and preferences come from this graph; the analytics reporter,
     * context, account repository and logger come from parent. Each result is cast because the
     * fields are raw Provider, so a provider that yields another type throws ClassCastException
     * here. Whether repeated calls share the underlying objects depends on the providers, not on
     * this method.
     */
    public final SummaryModel createSummaryModel() {
        return new SummaryModel((ValueFormatter) valueFormatterProvider.get(), (AnalyticsReporter) parent.analyticsReporterProvider.get(),
                (AppPreferences) appPreferencesProvider.get(), (Context) parent.contextProvider.get(),
                (AccountRepository) parent.accountRepositoryProvider.get(), (AppLogger) parent.appLoggerProvider.get());
    }
}
