/*
 * Maps each interface or abstract class the graph injects to the concrete class that Graph builds
 * for it. The static block fills the map once, when the class is initialized. After that, Graph
 * only reads it through of: Graph.instance asks it when no @Provides method in the scope chain
 * binds the type, and then gets the implementation class as a type of its own. Graph.measure asks
 * it to work out that class's level, and ownedByScreen asks it so that the implementation's name
 * can decide whether a screen owns the object.
 */
package component;

import java.util.HashMap;
import java.util.Map;

/**
 * The class the program uses for each interface or abstract class that it injects, as the
 * modules' {@code @Binds} methods named them.
 */
public final class Implementations {
    /**
     * Only bind writes this map, and bind is called only from the static block. Class
     * initialization finishes before any other code can call of, so every reader sees the complete
     * map. Keys are compared as Class objects, so two classes with the same simple name in
     * different packages are separate keys.
     */
    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new HashMap<>();

    static {
        // No key is bound twice in this block, so the order of the calls does not change the
        // result. If a key were repeated, the later put would replace the earlier one.
        bind(app.dal.mapper.KeyProvider.class, app.user.identity.AppUserInstallationId.class);
        bind(app.bill.BillDataSource.class, app.bill.BillRoomDataSource.class);
        bind(app.dal.fill.FillEntry.class, app.dal.fill.FillRoomDataSource.class);
        bind(app.screen.StatChartProvider.class, app.screen.StatChartBuilder.class);
        bind(app.reminder3.ReminderDao.class, app.reminder3.ReminderLocalDataSource.class);
        bind(torratro.LocalDao.class, torratro.RoomTorraTroRepository.class);
        bind(app.gasstation.TorraTroPropLocalStore.class, app.gasstation.TorraTroPropRoomStore.class);
        bind(app.dispatch.LocalDatabaseAccess.class, app.dispatch.LocalDatabaseProvider.class);
        bind(app.reminder3.ReminderRepository.class, app.reminder3.ReminderRepository2.class);
        // This table is only a fallback. Graph.instance and Graph.measure look for a module's
        // @Provides method for the type first, across the whole parent chain, and use that method
        // if one exists.
        bind(app.dal.mapper.ModelMapper.class, app.storage.BaseDao.class);
        bind(app.location2.LocationTrackingContract.class, app.location2.LocationTracker.class);
        bind(app.ui.settings.DisplaySettingsPresenterApi.class, app.ui.settings.DisplaySettingsPresenter2.class);
        bind(app.repo.TripLocalDao.class, app.repo.TripRoomDataSource.class);
        // This and the SingleLocationSource line name two different LocationRequester classes from
        // different packages. Each interface gets its own class, not a shared instance.
        bind(app.stats.NotificationHelper.class, app.location2.LocationRequester.class);
        bind(app.border.BorderManager.class, app.border.BorderManagerImpl.class);
        bind(app.theme.ThemeProvider.class, app.theme.ThemeManager.class);
        bind(component.AccountComponentBuilder.class, component.AccountComponentBuilderImpl.class);
        bind(app.sync.debug.DebugInfoReporter.class, app.sync.debug.DebugInfoUploader.class);
        bind(app.bill.BillRepository.class, app.bill.BillRepository2.class);
        // the tag lists' presenters (bill categories, revenue categories, trip tags)
        bind(app.bill.edit.ScheduleListener.class, app.bill.edit.VehicleTagPresenter.class);
        bind(app.bill.edit.ScheduleObserver.class, app.bill.edit.RevenueTagPresenter.class);
        // IndexedProvider and TripEditMenuPresenter both resolve to VehicleTripTagPresenter.
        // Graph.instance answers each interface with get(VehicleTripTagPresenter.class), which
        // returns the one instance cached under that class in its scope, and then also caches it
        // under the interface's key. So both interfaces receive the same object within a scope.
        bind(trip.edit.ui.IndexedProvider.class, trip.edit.ui.VehicleTripTagPresenter.class);
        bind(trip.edit.ui.TripEditMenuPresenter.class, trip.edit.ui.VehicleTripTagPresenter.class);
        bind(app.firebase.tripsync.TripCoordsSyncer.class, app.firebase.tripsync.TripCoordsRepository.class);
        bind(app.ui.form.FormPresenter.class, app.ui.form.VehicleEditPresenter.class);
        bind(app.tracking.SingleLocationSource.class, app.tracking.LocationRequester.class);
        // ownedByScreen also checks the implementation's name. TabNavigator maps to MainPresenter,
        // whose name contains "Presenter", so a graph at screen level or deeper raises its level
        // to at least SCREEN, unless one of ownedByScreen's exclusions matches MainPresenter.
        bind(app.navigation.TabNavigator.class, app.navigation.MainPresenter.class);
        bind(app.finance.StatsActivityPresenter.class, stats.StatsActivityPresenterImpl.class);
        bind(app.di4.ContactTripSupportCall.class, app.di4.UserSettingsHandler.class);
        bind(app.location2.LocationTracker2.class, app.location2.LocationServiceController.class);
        bind(filllist.FillListContract.class, filllist.FillPresenter.class);
        bind(reminder.ui.ReminderContract.class, reminder.ui.ReminderPresenter.class);
        bind(app.di4.EmailSendCall.class, app.di4.EmailClient.class);
        bind(app.bottomsheet.BottomSheetMenuPresenter.class, app.bottomsheet.BottomSheetMenuPresenterImpl.class);
        bind(trip.edit.ui.TripEditPresenterBase.class, trip.edit.ui.TripEditPresenter.class);
        bind(app.checks.PermissionChecker.class, app.checks.PermissionCheckerImpl.class);
        bind(app.callbacks2.AttachmentActions.class, app.callbacks2.AttachmentViewModel.class);
        bind(app.attachment2.AttachmentManager.class, app.attachment2.AttachmentWorkScheduler.class);
        bind(torratro.TorraTroPickerPresenter.class, torratro.TorraTroPickerPresenterImpl.class);
        bind(app.di4.ShareAppSource.class, app.di4.ShareAppHandler.class);
        // PlanMarker and ActivityHolder share one PurchaseViewModel per scope, through the same
        // caching under the implementation class.
        bind(app.billing.PlanMarker.class, app.billing.PurchaseViewModel.class);
        bind(app.billing.ActivityHolder.class, app.billing.PurchaseViewModel.class);
        bind(app.di4.UserEmailSource.class, app.di4.UserEmailHandler.class);
        bind(pl.taltaza.motolog.app.network.PermissionEndpoint.class, pl.taltaza.motolog.app.network.SharingServerEndpoint.class);
        bind(pl.taltaza.motolog.app.network.LicenseEndpoint.class, pl.taltaza.motolog.app.network.OfflineLicenseEndpoint.class);
        bind(app.vehicle.list.VehicleListPresenter2.class, app.vehicle.list.VehicleSearchPresenter.class);
        bind(app.export.ExportPresenter.class, app.export.CsvExporter.class);
        bind(app.di4.PlayStoreLinkOpener.class, app.di4.PlayStoreOpener.class);
        bind(app.ui.actions.TimelineViewModel.class, app.ui.actions.TimelineTripItemPresenter.class);
        // Three interfaces here map to FillViewModel, and each of them resolves to the single
        // FillViewModel instance of its scope.
        bind(timelinefill.TimelineFillItemPresenter.class, app.ui.actions.FillViewModel.class);
        bind(app.ui.actions.FillActions.class, app.ui.actions.FillViewModel.class);
        bind(app.presenter.ActionFillMenu.class, app.ui.actions.FillViewModel.class);
        bind(app.ui.actions.Base.class, app.ui.actions.BillDetailViewModel.class);
        bind(app.ui.actions.ReminderItemPresenter.class, app.ui.actions.ReminderViewModel.class);
        bind(vehiclelist.TimelineVehicleItemPresenter.class, vehiclelist.TimelineVehicleItemPresenterImpl.class);
        bind(app.stats.ModelMarker.class, app.ui.actions.TimelineDataHolder.class);
        bind(app.stats.ServiceMarker.class, vehiclelist.VehicleDetHolder.class);
        bind(app.stats.LifecycleCallbacks.class, app.ralveria.FillDetHolder.class);
        bind(app.stats.ProviderMarker.class, app.trip2.TripDetHolder.class);
        bind(app.stats.AppLifecycleObserver.class, app.bill3.BillDetHolder.class);
        bind(app.stats.ScreenLifecycleObserver.class, app.reminders.ReminderDetHolder.class);
        bind(app.messagecard.MessageCardManager.class, app.messagecard.RemoteMessageCards.class);
        bind(app.changelog.DialogHandler.class, app.changelog.ChangeLogManager.class);
        bind(app.analytics2.PromoCodeTrap.class, app.analytics2.PromoCodeTrapController.class);
        bind(app.analytics2.TranslationTrap.class, app.analytics2.TranslationTrapPresenter.class);
        bind(app.analytics2.PhotoStore.class, app.analytics2.ReviewTrapController.class);
        bind(app.detail.PromoTrapPresenter.class, app.detail.PromoCodeRepositoryImpl.class);
        bind(app.di4.ContextHolder.class, app.di4.ContextProvider.class);
        bind(app.di4.LinkOpener.class, app.di4.FacebookLinkOpener.class);
        bind(app.di4.CommonConstants.class, app.di4.FeedbackEmailHandler.class);
        bind(app.di4.UriHandler.class, app.di4.UriOpener.class);
        bind(app.messagecard.RemoteConfigLazy.class, app.messagecard.RemoteConfigLoader.class);
        bind(menu.MoreAccountPresenter.class, menu.MenuViewModel.class);
        bind(app.onboarding.SignInFlowSource.class, app.onboarding.SignInFlowProvider.class);
        bind(theme.ThemeProvider.class, theme.UserAnalyticsTracker.class);
        bind(app.zentavel.ImportPresenter.class, app.zentavel.ImportViewModel.class);
        bind(app.di4.SupportContextSource.class, app.di4.SupportContextProvider.class);
        bind(app.ui.settings.DisplaySettingsPresenter.class, app.ui.settings.DisplaySettingsItemHandler.class);
        bind(app.ui.settings.TripDisplaySettingsPresenter.class, app.ui.settings.TripDisplaySettingsHandler.class);
        bind(app.ui.settings.TripDisplaySettingsPresenterApi.class, app.ui.settings.TripDisplaySettingsPresenter2.class);
        bind(torratro.StaticTorraTroDao.class, torratro.StaticTorraTroRoomSource.class);
        bind(locationprops.TorraTroPropRep.class, torratro.TorraTroPropSource.class);
        bind(vehiclelocation.VehicleMotoLocationRep.class, torratro.VehicleTorraTroSource.class);
        bind(torratro.VehicleLocationRepository.class, torratro.TorraTroRepository.class);
        bind(app.gasstation.GasStationView.class, app.motolocationprop.TorraTroPropRepository.class);
        bind(app.dal.fill.FillCollection.class, app.dal.fill.FillRepository.class);
        bind(app.ui.fill.FillPresenterBase.class, app.ui.fill.FillPresenter.class);
        // A store interface whose class is named as a presenter is still measured as screen-owned,
        // because presentation checks the implementation class as well as the interface.
        bind(app.stats2.StatsStore.class, app.stats2.TripReportPresenter.class);
        bind(tripreport.ReportActions.class, tripreport.FiscalEditPresenter.class);
        bind(data.DataHolder.class, data.DataHolderImpl.class);
        bind(locationitem.GasStationPresenter.class, locationitem.GasStationItemPresenter.class);
        bind(locationprop.MotoLocationPropRep.class, locationprop.MotoLocationPropRepImpl.class);
        bind(locationpicker.MapItemDispatcher.class, locationpicker.MotoLocationPickerPresenter.class);
        // RowHolder and ReminderItemPresenter share one ReminderViewModel per scope.
        bind(app.ui.actions.RowHolder.class, app.ui.actions.ReminderViewModel.class);
        bind(app.stats2.TripStatsStore.class, app.stats2.FinancesReportFilter.class);
        bind(app.stats2.ReportStatsStore.class, app.stats2.TripReportFilter.class);
        bind(app.stats2.FuelStatsStore.class, app.stats2.RegionReportFilter.class);
        bind(app.auth.phone.PhoneAuthPresenter.class, app.auth.phone.PhoneAuthPresenterImpl.class);
        bind(tripreport.ReportEvents.class, tripreport.TripReportEditPresenter.class);
        // the battery optimization screen
        bind(battery.BatteryOptimizationPresenter.class, battery.BatteryOptimizationPresenterImpl.class);
    }

    /**
     * The class is only a static lookup table, so this private constructor keeps it from being
     * instantiated.
     */
    private Implementations() {
    }

    /**
     * Nothing checks that the implementation is actually a subtype of the type. Graph builds and
     * returns whatever class is named here.
     */
    private static void bind(Class<?> type, Class<?> implementation) {
        IMPLEMENTATIONS.put(type, implementation);
    }

    /**
     * The lookup matches the exact class only. A subtype of a bound interface, or a type that is
     * bound only in its superclass, gets null. Graph passes the raw class, so generic arguments
     * and qualifiers play no part. On null, Graph falls back to the class's own constructor, and
     * that throws "no binding" for an interface or abstract class. An implementation class that is
     * itself a key would be looked up again when Graph calls get on it.
     */
    static Class<?> of(Class<?> type) {
        return IMPLEMENTATIONS.get(type);
    }
}
