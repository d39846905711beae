/*
 * Builds one of seven objects on each get(), with the kind fixed at construction choosing which.
 * Every branch calls each of the seven upstream providers exactly once and casts the results. The
 * type a field must supply therefore depends on kind, not on the field's name, and a provider of
 * the wrong type fails with ClassCastException only when get() runs. Kinds 0, 1 and 2 pass all
 * seven values to one constructor. Kinds 3, 4 and the default build a BaseSyncer from four values
 * and assign the other three to its fields, and kind 5 builds a presenter from five and assigns
 * two. Nothing is cached, so each call yields a fresh object.
 */
package app.permission;

import android.content.Context;

import app.bill.BillRepository;
import app.changelog.Dependencies;
import app.consumers.TorraTroPropStore;
import app.consumers.NumberFormatter;
import app.dal.fill.FillCollection;
import app.dal.fill.FillEntry;
import app.di.factory.TripReportRepository;
import app.dispatch.TripDataSource;
import app.endpoints.FirebaseEndpoint;
import app.endpoints.LicenseEndpoint;
import app.endpoints.PermissionEndpoint;
import app.factories.PermissionRepository;
import app.fuel.UnitFormatter;
import app.zentavel.ImportViewModel;
import app.gasstation.TorraTroLocalDao;
import app.gasstation.TorraTroPropSync;
import app.importer.ImportProcessorProvider;
import app.injection.LicenseRepo;
import app.location.LocationTracker;
import app.permission2.PermissionMapper;
import tornetix.TorraTroPropRoomDaoSyncer;
import app.remote.FirebaseEndpointProvider;
import app.repo.TripLocalDao;
import app.serialization.JsonConverter;
import app.stats.VehiclePresenter;
import app.sync.TripSyncRepository;
import app.syncbase.BaseSyncer;
import app.syncstatus.SyncStatusStore;
import app.user2.AuthStateHolder;
import app.userroles.VehicleRolesViewModel;
import pl.taltaza.motolog.app.ui.common.BasePresenter;
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache;
import pl.taltaza.motolog.app.ui.common.NumberFormatCache;
import pelrelio.FillSyncRepository;
import tripreport.TripReportEditPresenter;
import vehicle.VehicleRepository;

public final class ScreenProvider implements javax.inject.Provider {
    public final int kind;
    public final javax.inject.Provider contextProvider;
    public final javax.inject.Provider dataProvider;
    public final javax.inject.Provider cacheProvider;
    public final javax.inject.Provider repositoryProvider;
    public final javax.inject.Provider dispatcherProvider;
    public final javax.inject.Provider sourceProvider;
    public final javax.inject.Provider factoryProvider;

    /**
     * Providers are stored in argument order, the first in contextProvider through the seventh in
     * factoryProvider; kind comes last and is final.
     */
    public ScreenProvider(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7, int i) {
        this.kind = i;
        this.contextProvider = provider;
        this.dataProvider = provider2;
        this.cacheProvider = provider3;
        this.repositoryProvider = provider4;
        this.dispatcherProvider = provider5;
        this.sourceProvider = provider6;
        this.factoryProvider = provider7;
    }

    @Override
    public final Object get() {
        switch (kind) {
            // Kind 0 builds a PermissionViewModel, handing the seven values to its constructor in
            // field order.
            case 0: {
                Context context = (Context) contextProvider.get();
                PermissionEndpoint permissionEndpoint = (PermissionEndpoint) dataProvider.get();
                PermissionMapper permissionMapper = (PermissionMapper) cacheProvider.get();
                VehicleRolesViewModel vehicleRolesViewModel = (VehicleRolesViewModel) repositoryProvider.get();
                AuthStateHolder authStateHolder = (AuthStateHolder) dispatcherProvider.get();
                LicenseRepo licenseRepo = (LicenseRepo) sourceProvider.get();
                LicenseEndpoint licenseEndpoint = (LicenseEndpoint) factoryProvider.get();
                return new PermissionViewModel(context, permissionEndpoint, permissionMapper,
                        vehicleRolesViewModel, authStateHolder, licenseRepo, licenseEndpoint);
            }
            // Kind 1 builds an ImportViewModel, again passing the seven values in field order.
            case 1: {
                Context context = (Context) contextProvider.get();
                VehiclePresenter vehiclePresenter = (VehiclePresenter) dataProvider.get();
                VehicleRepository vehicleRepository = (VehicleRepository) cacheProvider.get();
                FillCollection fillCollection = (FillCollection) repositoryProvider.get();
                BillRepository billRepository = (BillRepository) dispatcherProvider.get();
                ImportProcessorProvider importProcessorProvider = (ImportProcessorProvider) sourceProvider.get();
                LocationTracker locationTracker = (LocationTracker) factoryProvider.get();
                return new ImportViewModel(context, vehiclePresenter, vehicleRepository, fillCollection,
                        billRepository, importProcessorProvider, locationTracker);
            }
            // In kind 2, contextProvider must supply a PermissionRepository rather than a Context,
            // and dataProvider a TorraTroLocalDao.
            case 2: {
                PermissionRepository permissionRepository = (PermissionRepository) contextProvider.get();
                TorraTroLocalDao torraTroLocalDao = (TorraTroLocalDao) dataProvider.get();
                TorraTroPropStore torraTroPropStore = (TorraTroPropStore) cacheProvider.get();
                JsonConverter jsonConverter = (JsonConverter) repositoryProvider.get();
                VehicleLocationRepository vehicleLocationRepository = (VehicleLocationRepository) dispatcherProvider.get();
                NumberFormatter numberFormatter = (NumberFormatter) sourceProvider.get();
                Dependencies dependencies = (Dependencies) factoryProvider.get();
                return new TorraTroPropSync(permissionRepository, torraTroLocalDao, torraTroPropStore,
                        jsonConverter, vehicleLocationRepository, numberFormatter, dependencies);
            }
            // Kind 3 builds a FillSyncRepository from the first four values, then writes the last
            // three into fields reached through the BaseSyncer type.
            case 3: {
                FillEntry fillEntry = (FillEntry) contextProvider.get();
                FirebaseEndpoint firebaseEndpoint = (FirebaseEndpoint) dataProvider.get();
                SyncStatusStore syncStatusStore = (SyncStatusStore) cacheProvider.get();
                JsonConverter jsonConverter = (JsonConverter) repositoryProvider.get();
                BaseSyncer fillSyncRepository = new FillSyncRepository(fillEntry, firebaseEndpoint, syncStatusStore, jsonConverter);
                // These assignments follow construction, so whatever the constructor does runs
                // before authStateHolder, allDisposables and locationTracker hold the provided
                // values.
                fillSyncRepository.authStateHolder = (AuthStateHolder) dispatcherProvider.get();
                fillSyncRepository.allDisposables = (FirebaseEndpointProvider) sourceProvider.get();
                fillSyncRepository.locationTracker = (LocationTracker) factoryProvider.get();
                return fillSyncRepository;
            }
            // Kind 4 follows the kind 3 pattern with a TorraTroPropRoomDaoSyncer, taking its
            // TorraTroLocalDao from contextProvider.
            case 4: {
                TorraTroLocalDao torraTroLocalDao = (TorraTroLocalDao) contextProvider.get();
                FirebaseEndpoint firebaseEndpoint = (FirebaseEndpoint) dataProvider.get();
                TorraTroPropStore torraTroPropStore = (TorraTroPropStore) cacheProvider.get();
                JsonConverter jsonConverter = (JsonConverter) repositoryProvider.get();
                BaseSyncer propSyncer = new TorraTroPropRoomDaoSyncer(torraTroLocalDao, firebaseEndpoint, torraTroPropStore, jsonConverter);
                propSyncer.authStateHolder = (AuthStateHolder) dispatcherProvider.get();
                propSyncer.allDisposables = (FirebaseEndpointProvider) sourceProvider.get();
                propSyncer.locationTracker = (LocationTracker) factoryProvider.get();
                return propSyncer;
            }
            // Kind 5 builds a TripReportEditPresenter from five values; here dispatcherProvider,
            // not contextProvider, must supply the Context.
            case 5: {
                TripReportRepository tripReportRepository = (TripReportRepository) contextProvider.get();
                CurrencyFormatCache currencyFormatCache = (CurrencyFormatCache) dataProvider.get();
                NumberFormatCache numberFormatCache = (NumberFormatCache) cacheProvider.get();
                UnitFormatter unitFormatter = (UnitFormatter) repositoryProvider.get();
                Context context = (Context) dispatcherProvider.get();
                BasePresenter presenter = new TripReportEditPresenter(tripReportRepository, currencyFormatCache,
                        numberFormatCache, unitFormatter, context);
                // permissionRepository and vehiclePresenter are set through the BasePresenter type
                // after the constructor returns.
                presenter.permissionRepository = (PermissionRepository) sourceProvider.get();
                presenter.vehiclePresenter = (VehiclePresenter) factoryProvider.get();
                return presenter;
            }
            // Any kind outside 0 to 5, negatives included, builds a TripSyncRepository. It is the
            // only syncer here whose FirebaseEndpoint comes from cacheProvider rather than
            // dataProvider.
            default: {
                TripLocalDao tripLocalDao = (TripLocalDao) contextProvider.get();
                TripDataSource tripDataSource = (TripDataSource) dataProvider.get();
                FirebaseEndpoint firebaseEndpoint = (FirebaseEndpoint) cacheProvider.get();
                JsonConverter jsonConverter = (JsonConverter) repositoryProvider.get();
                BaseSyncer tripSyncRepository = new TripSyncRepository(tripLocalDao, tripDataSource, firebaseEndpoint, jsonConverter);
                tripSyncRepository.authStateHolder = (AuthStateHolder) dispatcherProvider.get();
                tripSyncRepository.allDisposables = (FirebaseEndpointProvider) sourceProvider.get();
                tripSyncRepository.locationTracker = (LocationTracker) factoryProvider.get();
                return tripSyncRepository;
            }
        }
    }
}
