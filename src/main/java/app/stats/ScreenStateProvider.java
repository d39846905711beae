/*
 * Builds a new VehicleDashboardViewModel on each get() from twenty-four dependencies taken from
 * the providers given to the constructor. The constructor only stores the providers and resolves
 * nothing, so every dependency is fetched when a view model is requested. Whether that yields a
 * shared or a fresh object is up to each provider. The fields map one-to-one onto the view model's
 * parameters, and get() casts each result to the type the view model expects.
 */
package app.stats;

import android.content.Context;

import javax.inject.Provider;

import app.analytics2.PhotoStore;
import app.analytics2.PromoCodeTrap;
import app.analytics2.TranslationTrap;
import app.bill.BillRepository;
import app.bill3.BillDetailMapper;
import app.consumers.LegacyTorraTroRepo;
import app.consumers.SwitchingProvider;
import app.di.factory.TripReportRepository;
import app.dal.fill.FillCollection;
import app.ralveria.FillDetRowFactory;
import app.fuel.PreferenceStore;
import app.gasstation.GasStationView;
import app.lambda.VehicleMovementMonitor;
import app.power.PowerMonitor;
import app.reminder3.ReminderRepository;
import app.reminders.ReminderDependencies;
import app.repo.TripRepository;
import app.report.trip.TripReportFactory;
import app.tags.VehicleTagRepository;
import app.user2.AuthStateHolder;
import torratro.VehicleLocationRepository;
import vehicle.VehicleRepository;

public final class ScreenStateProvider implements Provider {
    /**
     * All fields are final and set once in the constructor, in the same order as the view model
     * parameters read in get().
     */
    public final Provider dashboardSettingsProvider;
    public final Provider billRepositoryProvider;
    public final Provider billDetailMapperProvider;
    public final Provider reminderRepositoryProvider;
    public final Provider fillCollectionProvider;
    public final Provider fillDetRowFactoryProvider;
    public final Provider vehicleRepositoryProvider;
    public final Provider vehicleLocationRepositoryProvider;
    public final Provider preferenceStoreProvider;
    /**
     * Typed as SwitchingProvider rather than Provider; get() reads the DashboardCards argument
     * from it.
     */
    public final SwitchingProvider dashboardCardsProvider;
    public final Provider contextProvider;
    /**
     * This field and tripRepositoryProvider are held as L4.a_2, not Provider, and only their get()
     * is used here.
     */
    public final L4.a_2 tripReportRepositoryProvider;
    public final L4.a_2 tripRepositoryProvider;
    public final Provider tripReportFactoryProvider;
    public final Provider photoStoreProvider;
    public final Provider promoCodeTrapProvider;
    public final Provider translationTrapProvider;
    public final Provider authStateHolderProvider;
    public final Provider vehicleTagRepositoryProvider;
    public final Provider reminderDependenciesProvider;
    public final Provider legacyTorraTroRepoProvider;
    public final Provider powerMonitorProvider;
    public final Provider vehicleMovementMonitorProvider;
    public final Provider gasStationViewProvider;

    /**
     * Parameters are positional, and their numbering skips the values that are not Provider.
     * provider10 is the context, the two L4.a_2 values come next, and then provider11 is the trip
     * report factory. Swapping two Provider arguments at the call site compiles but stores the
     * wrong provider in a field, which surfaces only as a ClassCastException in get().
     */
    public ScreenStateProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, SwitchingProvider switchingProvider, Provider provider10, L4.a_2 delegateProvider, L4.a_2 delegateProvider2, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15, Provider provider16, Provider provider17, Provider provider18, Provider provider19, Provider provider20, Provider provider21) {
        this.dashboardSettingsProvider = provider;
        this.billRepositoryProvider = provider2;
        this.billDetailMapperProvider = provider3;
        this.reminderRepositoryProvider = provider4;
        this.fillCollectionProvider = provider5;
        this.fillDetRowFactoryProvider = provider6;
        this.vehicleRepositoryProvider = provider7;
        this.vehicleLocationRepositoryProvider = provider8;
        this.preferenceStoreProvider = provider9;
        this.dashboardCardsProvider = switchingProvider;
        this.contextProvider = provider10;
        // The first L4.a_2 goes to trip reports and the second to trips; swapping them at the call
        // site still compiles.
        this.tripReportRepositoryProvider = delegateProvider;
        this.tripRepositoryProvider = delegateProvider2;
        this.tripReportFactoryProvider = provider11;
        this.photoStoreProvider = provider12;
        this.promoCodeTrapProvider = provider13;
        this.translationTrapProvider = provider14;
        this.authStateHolderProvider = provider15;
        this.vehicleTagRepositoryProvider = provider16;
        this.reminderDependenciesProvider = provider17;
        this.legacyTorraTroRepoProvider = provider18;
        this.powerMonitorProvider = provider19;
        this.vehicleMovementMonitorProvider = provider20;
        this.gasStationViewProvider = provider21;
    }

    /**
     * Java evaluates arguments left to right, so dependencies are resolved in field order,
     * dashboard settings first and gas station view last. If any provider throws, the providers
     * after it are never called and no view model is created.
     */
    @Override
    public final Object get() {
        // Each call constructs a new view model, so two get() calls never return the same
        // instance.
        return new VehicleDashboardViewModel(
                (DashboardSettings) this.dashboardSettingsProvider.get(),
                (BillRepository) this.billRepositoryProvider.get(),
                (BillDetailMapper) this.billDetailMapperProvider.get(),
                (ReminderRepository) this.reminderRepositoryProvider.get(),
                (FillCollection) this.fillCollectionProvider.get(),
                (FillDetRowFactory) this.fillDetRowFactoryProvider.get(),
                (VehicleRepository) this.vehicleRepositoryProvider.get(),
                (VehicleLocationRepository) this.vehicleLocationRepositoryProvider.get(),
                (PreferenceStore) this.preferenceStoreProvider.get(),
                (DashboardCards) this.dashboardCardsProvider.get(),
                (Context) this.contextProvider.get(),
                (TripReportRepository) this.tripReportRepositoryProvider.get(),
                (TripRepository) this.tripRepositoryProvider.get(),
                (TripReportFactory) this.tripReportFactoryProvider.get(),
                (PhotoStore) this.photoStoreProvider.get(),
                (PromoCodeTrap) this.promoCodeTrapProvider.get(),
                (TranslationTrap) this.translationTrapProvider.get(),
                (AuthStateHolder) this.authStateHolderProvider.get(),
                (VehicleTagRepository) this.vehicleTagRepositoryProvider.get(),
                (ReminderDependencies) this.reminderDependenciesProvider.get(),
                (LegacyTorraTroRepo) this.legacyTorraTroRepoProvider.get(),
                (PowerMonitor) this.powerMonitorProvider.get(),
                (VehicleMovementMonitor) this.vehicleMovementMonitorProvider.get(),
                (GasStationView) this.gasStationViewProvider.get());
    }
}
