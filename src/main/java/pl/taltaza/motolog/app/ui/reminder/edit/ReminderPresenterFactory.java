/*
 * Provider that assembles a ReminderEditPresenter by hand. The eleven providers given to the
 * constructor are kept, and each get call builds a fresh presenter and fills its fields from them
 * one by one, casting every provided value to the field's type.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

import app.fuel.UnitFormatter;

import app.stats.VehiclePresenter;

import app.analytics2.FirebaseAnalyticsTracker;

import app.bill.BillRepository;

import app.dal.fill.FillCollection;

import app.factories.PermissionRepository;

import app.reminder3.ReminderRepository;

import app.user2.AppUser;

import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel;

import android.content.Context;

import javax.inject.Provider;

public final class ReminderPresenterFactory implements Provider {
    public final Provider dataSourceProvider;
    public final Provider contextProvider;
    public final Provider settingsProvider;
    public final Provider appContextProvider;
    public final Provider preferencesProvider;
    public final Provider formatterProvider;
    public final Provider unitsProvider;
    public final Provider currencyProvider;
    public final Provider vehicleIdProvider;
    public final Provider dateProvider;
    public final Provider analyticsProvider;

    /**
     * Argument order alone binds each provider to a presenter field; nothing is checked here, so a
     * provider in the wrong slot only surfaces as ClassCastException when get runs.
     */
    public ReminderPresenterFactory(Provider dataSourceProvider, Provider contextProvider,
                                    Provider settingsProvider, Provider appContextProvider,
                                    Provider preferencesProvider, Provider formatterProvider,
                                    Provider unitsProvider, Provider currencyProvider,
                                    Provider vehicleIdProvider, Provider dateProvider,
                                    Provider analyticsProvider) {

        this.dataSourceProvider = dataSourceProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.appContextProvider = appContextProvider;
        this.preferencesProvider = preferencesProvider;
        this.formatterProvider = formatterProvider;
        this.unitsProvider = unitsProvider;
        this.currencyProvider = currencyProvider;
        this.vehicleIdProvider = vehicleIdProvider;
        this.dateProvider = dateProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final Object get() {
        // A new presenter on every call with nothing cached, so two get calls yield two
        // independent presenters.
        ReminderEditPresenter presenter = new ReminderEditPresenter();
        // Providers are queried in this order on each call, and whether they return shared or new
        // objects is up to them. Field and provider names differ, for example dataSourceProvider
        // fills permissionDao, so follow this mapping rather than the names.
        presenter.permissionDao = (PermissionRepository) dataSourceProvider.get();
        presenter.currentVehicleHolder = (VehiclePresenter) contextProvider.get();
        presenter.spinnerPresenter = (VehicleSelectionModel) settingsProvider.get();
        presenter.context = (Context) appContextProvider.get();
        presenter.reminderRepository = (FillCollection) preferencesProvider.get();
        presenter.vehicleRepository = (BillRepository) formatterProvider.get();
        presenter.reminderStore = (ReminderRepository) unitsProvider.get();
        presenter.mileageStore = (AppUser) currencyProvider.get();
        presenter.tag = (String) vehicleIdProvider.get();
        presenter.settings = (UnitFormatter) dateProvider.get();
        // This tracker is the one ReminderAddedRunnable uses to log REMINDER_ADDED.
        presenter.dateFormatter = (FirebaseAnalyticsTracker) analyticsProvider.get();
        return presenter;
    }
}
