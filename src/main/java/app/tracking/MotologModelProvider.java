/*
 * Builds a new LocationServicePresenter on every get call from the thirty-one providers captured
 * by the constructor. Twenty-nine are resolved on the spot and cast to the presenter's parameter
 * types; lazyDependencyProvider and deferredDependencyProvider are passed through
 * LazyProviders.lazy instead. The constructor calls no provider, so nothing is created until get
 * runs. Argument order in get must match the presenter constructor, because the raw provider types
 * let a misplaced provider compile and show up only at runtime.
 */
package app.tracking;

import android.content.Context;

import app.analytics2.FirebaseAnalyticsTracker;
import app.analytics2.PhotoStore;
import app.bluetooth2.BluetoothConnectionTracker;
import app.border.BorderManager;
import app.dispatch.LocalDatabaseAccess;
import app.factories.PermissionRepository;
import app.firebase.tripsync.TripCoordsSyncer;
import app.fuel.PreferenceStore;
import app.fuel.UnitFormatter;
import app.inject.DelegateProvider;
import app.inject.LazyProviders;
import app.location.LocationTracker;
import tornetix.TorraTroPropRoomDaoSyncer;
import app.messagecard.RemoteConfigLazy;
import app.repo.TripRepository;
import app.report.trip.TripReportFactory;
import app.stats.VehiclePresenter;
import app.sync.TripSyncRepository;
import app.tripmode.TripModeRepository;
import app.trips.TripAutoModeRepository;
import app.user2.AuthStateHolder;
import app.userroles.VehicleRolesViewModel;

import javax.inject.Provider;

import pl.taltaza.motolog.app.ui.common.NumberFormatCache;
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeInfoBuilder;

import vehicle.VehicleRepository;

/**
 * Implements the raw javax.inject.Provider, so callers receive the presenter typed as Object and
 * must cast it themselves.
 */
public final class MotologModelProvider implements Provider {
   /**
    * Never resolved directly by this class; get hands it to LazyProviders.lazy and passes the
    * result as the presenter's first argument.
    */
   public final Provider lazyDependencyProvider;
   public final Provider localDatabaseAccessProvider;
   public final Provider vehicleRepositoryProvider;
   /**
    * Declared as DelegateProvider rather than Provider, yet get treats it like the plain
    * providers, calling get and casting to TripRepository.
    */
   public final DelegateProvider tripRepositoryProvider;
   public final Provider tripCoordsSyncerProvider;
   public final Provider unitFormatterProvider;
   /**
    * Resolved to an Android Context and passed seventh, after the unit formatter.
    */
   public final Provider contextProvider;
   public final Provider tripAutoModeRepositoryProvider;
   public final Provider tripModeRepositoryProvider;
   public final Provider tripModeInfoBuilderProvider;
   public final Provider tripNotificationsProvider;
   public final Provider stringProvider;
   public final Provider authStateHolderProvider;
   public final Provider vehicleRolesViewModelProvider;
   public final Provider analyticsTrackerProvider;
   public final Provider photoStoreProvider;
   public final Provider preferenceStoreProvider;
   public final Provider vehiclePresenterProvider;
   public final Provider trackingStatusStoreProvider;
   public final DelegateProvider tripTrackingControllerProvider;
   public final Provider permissionRepositoryProvider;
   public final Provider numberFormatCacheProvider;
   public final Provider tripMetricsProvider;
   public final Provider remoteConfigLazyProvider;
   public final DelegateProvider bluetoothConnectionTrackerProvider;
   /**
    * The second provider routed through LazyProviders.lazy, supplying the twenty-sixth argument.
    * bluetoothConnectionTrackerProvider shares its DelegateProvider type but is resolved eagerly.
    */
   public final DelegateProvider deferredDependencyProvider;
   public final Provider borderManagerProvider;
   public final Provider tripReportFactoryProvider;
   public final Provider locationPropSyncerProvider;
   public final Provider tripSyncRepositoryProvider;
   /**
    * Supplies the last presenter argument, after the trip sync repository.
    */
   public final Provider locationTrackerProvider;

   /**
    * Stores each provider in the field of the same name without calling any of them. The parameter
    * order here is the same order get uses to feed the presenter constructor.
    */
   public MotologModelProvider(Provider lazyDependencyProvider, Provider localDatabaseAccessProvider, Provider vehicleRepositoryProvider, DelegateProvider tripRepositoryProvider, Provider tripCoordsSyncerProvider, Provider unitFormatterProvider, Provider contextProvider, Provider tripAutoModeRepositoryProvider, Provider tripModeRepositoryProvider, Provider tripModeInfoBuilderProvider, Provider tripNotificationsProvider, Provider stringProvider, Provider authStateHolderProvider, Provider vehicleRolesViewModelProvider, Provider analyticsTrackerProvider, Provider photoStoreProvider, Provider preferenceStoreProvider, Provider vehiclePresenterProvider, Provider trackingStatusStoreProvider, DelegateProvider tripTrackingControllerProvider, Provider permissionRepositoryProvider, Provider numberFormatCacheProvider, Provider tripMetricsProvider, Provider remoteConfigLazyProvider, DelegateProvider bluetoothConnectionTrackerProvider, DelegateProvider deferredDependencyProvider, Provider borderManagerProvider, Provider tripReportFactoryProvider, Provider locationPropSyncerProvider, Provider tripSyncRepositoryProvider, Provider locationTrackerProvider) {
      this.lazyDependencyProvider = lazyDependencyProvider;
      this.localDatabaseAccessProvider = localDatabaseAccessProvider;
      this.vehicleRepositoryProvider = vehicleRepositoryProvider;
      this.tripRepositoryProvider = tripRepositoryProvider;
      this.tripCoordsSyncerProvider = tripCoordsSyncerProvider;
      this.unitFormatterProvider = unitFormatterProvider;
      this.contextProvider = contextProvider;
      this.tripAutoModeRepositoryProvider = tripAutoModeRepositoryProvider;
      this.tripModeRepositoryProvider = tripModeRepositoryProvider;
      this.tripModeInfoBuilderProvider = tripModeInfoBuilderProvider;
      this.tripNotificationsProvider = tripNotificationsProvider;
      this.stringProvider = stringProvider;
      this.authStateHolderProvider = authStateHolderProvider;
      this.vehicleRolesViewModelProvider = vehicleRolesViewModelProvider;
      this.analyticsTrackerProvider = analyticsTrackerProvider;
      this.photoStoreProvider = photoStoreProvider;
      this.preferenceStoreProvider = preferenceStoreProvider;
      this.vehiclePresenterProvider = vehiclePresenterProvider;
      this.trackingStatusStoreProvider = trackingStatusStoreProvider;
      this.tripTrackingControllerProvider = tripTrackingControllerProvider;
      this.permissionRepositoryProvider = permissionRepositoryProvider;
      this.numberFormatCacheProvider = numberFormatCacheProvider;
      this.tripMetricsProvider = tripMetricsProvider;
      this.remoteConfigLazyProvider = remoteConfigLazyProvider;
      this.bluetoothConnectionTrackerProvider = bluetoothConnectionTrackerProvider;
      this.deferredDependencyProvider = deferredDependencyProvider;
      this.borderManagerProvider = borderManagerProvider;
      this.tripReportFactoryProvider = tripReportFactoryProvider;
      this.locationPropSyncerProvider = locationPropSyncerProvider;
      this.tripSyncRepositoryProvider = tripSyncRepositoryProvider;
      this.locationTrackerProvider = locationTrackerProvider;
   }

   /**
    * Each call makes a fresh presenter and calls get on the eager providers again, so whether two
    * presenters share a dependency is decided by each provider's own scoping.
    */
   @Override
   public final Object get() {
      // Examples of argument positions: the string provider is twelfth,
      // tripTrackingControllerProvider twentieth and the deferred lazy wrapper twenty-sixth. A
      // provider bound to the wrong type throws ClassCastException at its cast here.
      return new LocationServicePresenter(LazyProviders.lazy(this.lazyDependencyProvider), (LocalDatabaseAccess)this.localDatabaseAccessProvider.get(), (VehicleRepository)this.vehicleRepositoryProvider.get(), (TripRepository)this.tripRepositoryProvider.get(), (TripCoordsSyncer)this.tripCoordsSyncerProvider.get(), (UnitFormatter)this.unitFormatterProvider.get(), (Context)this.contextProvider.get(), (TripAutoModeRepository)this.tripAutoModeRepositoryProvider.get(), (TripModeRepository)this.tripModeRepositoryProvider.get(), (TripModeInfoBuilder)this.tripModeInfoBuilderProvider.get(), (TripNotifications)this.tripNotificationsProvider.get(), (String)this.stringProvider.get(), (AuthStateHolder)this.authStateHolderProvider.get(), (VehicleRolesViewModel)this.vehicleRolesViewModelProvider.get(), (FirebaseAnalyticsTracker)this.analyticsTrackerProvider.get(), (PhotoStore)this.photoStoreProvider.get(), (PreferenceStore)this.preferenceStoreProvider.get(), (VehiclePresenter)this.vehiclePresenterProvider.get(), (TrackingStatusStore)this.trackingStatusStoreProvider.get(), (TripTrackingController)this.tripTrackingControllerProvider.get(), (PermissionRepository)this.permissionRepositoryProvider.get(), (NumberFormatCache)this.numberFormatCacheProvider.get(), (TripMetrics)this.tripMetricsProvider.get(), (RemoteConfigLazy)this.remoteConfigLazyProvider.get(), (BluetoothConnectionTracker)this.bluetoothConnectionTrackerProvider.get(), LazyProviders.lazy(this.deferredDependencyProvider), (BorderManager)this.borderManagerProvider.get(), (TripReportFactory)this.tripReportFactoryProvider.get(), (TorraTroPropRoomDaoSyncer)this.locationPropSyncerProvider.get(), (TripSyncRepository)this.tripSyncRepositoryProvider.get(), (LocationTracker)this.locationTrackerProvider.get());
   }
}
