/*
 * Holds javax.inject Provider fields that callers read by name and call get() on when they need
 * the object. The fields are public and non-final, so whoever builds a component assigns them
 * after construction; a field read before that is null. Many fields share one type under different
 * names, so the name, not the type, tells a reader which field to take. Fully qualified types here
 * sometimes share a simple name with an imported or other qualified type, and they are distinct
 * classes.
 */
package component;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.dal.user.UserDaoProvider;
import app.di3.ActivityHolder;
import app.messagecard.RemoteConfigLazy;
import app.theme.ThemeProvider;
import app.tracking.TrackingStatusStore;
import app.user2.AppUser;
import app.user2.AuthStateHolder;
import app.userroles.VehicleRolesViewModel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import javax.inject.Provider;

import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl;
import pl.taltaza.motolog.app.network.BillingEndpoint;
import pl.taltaza.motolog.app.network.PermissionEndpoint;

/**
 * The providers that callers read by name from a component. Each scope's {@link Graph} fills every
 * one of them from its type, so any component answers for all of them.
 */
public abstract class ComponentFields {
    public Provider<pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays> datePickerRelaysProvider;
    public Provider<pl.taltaza.motolog.app.ui.common.inputdialog.InputRepository> inputRepositoryProvider;
    /**
     * contextProvider, appContextProvider and context are three separate Provider<Context> fields;
     * the type alone does not say which Context each gives.
     */
    public Provider<Context> contextProvider;
    public Provider<Context> appContextProvider;
    /**
     * activityProvider and activityRef both give FragmentActivity.
     */
    public Provider<FragmentActivity> activityProvider;
    public Provider<FragmentActivity> activityRef;
    /**
     * Gives app.di3.ActivityHolder. This is a different type from app.billing.ActivityHolder,
     * which subscriptionPresenterProvider gives.
     */
    public Provider<ActivityHolder> activityHolderProvider;
    /**
     * The map's values are typed Object, so whatever a caller takes out must be cast.
     */
    public Provider<Map<AppUser, Object>> injectorFactoriesProvider;
    /**
     * Gives app.theme.ThemeProvider, while trackerProvider gives theme.ThemeProvider; the two
     * share a simple name but are different classes.
     */
    public Provider<ThemeProvider> injectionConfigProvider;
    public Provider<UserDaoProvider> userDaoProvider;
    public Provider<RemoteConfigLazy> remoteConfigProvider;
    public Provider<AccountComponentBuilder> accountComponentBuilderProvider;
    public Provider<FirebaseCrashlytics> crashlyticsProvider;
    public Provider<VehicleRolesViewModel> rolesViewModelProvider;
    /**
     * Gives PermissionEndpoint, while billingEndpointProvider on the next line gives
     * BillingEndpoint.
     */
    public Provider<PermissionEndpoint> billingEndpointHolderProvider;
    public Provider<BillingEndpoint> billingEndpointProvider;
    /**
     * get() returns a TrackingStatusStore.
     */
    public Provider<TrackingStatusStore> vehicleDaoProvider;
    /**
     * authStateHolder, authStateHolderProvider, appUserProviderProvider, authStateProvider and
     * clockSource all give app.user2.AuthStateHolder.
     */
    public Provider<AuthStateHolder> authStateHolder;
    /**
     * roomDatabase and databaseProvider both give RoomDatabaseImpl.
     */
    public Provider<RoomDatabaseImpl> roomDatabase;
    /**
     * Gives app.bill2.BillRepository; billRepositoryProvider gives app.bill.BillRepository, a
     * different class.
     */
    public Provider<app.bill2.BillRepository> billRoomDaoSyncerProvider;
    public Provider<pelrelio.FillSyncRepository> fillRoomDaoSyncerProvider;
    public Provider<app.sync.TripSyncRepository> tripRoomDaoSyncerProvider;
    /**
     * Gives app.reminder.ui.ReminderRepository; reminderRepositoryProvider gives
     * app.reminder3.ReminderRepository.
     */
    public Provider<app.reminder.ui.ReminderRepository> reminderRoomDaoSyncerProvider;
    public Provider<room.queries.VehicleTorraTroRepository> vehicleTorraTroRoomDaoSyncerProvider;
    public Provider<tornetix.TorraTroPropRoomDaoSyncer> torraTroPropRoomDaoSyncerProvider;
    public Provider<app.reminder3.ReminderRepository> reminderRepositoryProvider;
    public Provider<Context> context;
    /**
     * notificationSettingsProvider, trackerStatHolderProvider and settingsProvider all give
     * ViewHolderCreator.
     */
    public Provider<pl.taltaza.android.arch.dagger.ViewHolderCreator> notificationSettingsProvider;
    /**
     * vehicleDetailsRepository, preferenceStoreProvider, appPreferencesProvider and rxPrefProvider
     * all give app.fuel.PreferenceStore.
     */
    public Provider<app.fuel.PreferenceStore> vehicleDetailsRepository;
    /**
     * tripTrackerProvider and locationServicePresenterProvider both give LocationServicePresenter.
     */
    public Provider<app.tracking.LocationServicePresenter> tripTrackerProvider;
    public Provider<settings.TrackingSettings> trackingSettingsProvider;
    public Provider<app.lambda.VehicleMovementMonitor> fenceManagerProvider;
    /**
     * tripNotificationsProvider, settingsStoreProvider and notificationHelperProvider all give
     * TripNotifications.
     */
    public Provider<app.tracking.TripNotifications> tripNotificationsProvider;
    public Provider<app.ui.settings.DisplaySettingsPresenterApi> displaySettingsPresenterProvider;
    public Provider<app.user.identity.UploadTokenProvider> uploadTokenProvider;
    public Provider<endpoint.AttachmentEndpoint> attachmentEndpoint;
    public Provider<app.dal.fill.FillCollection> fillCollection;
    /**
     * unitFormatterProvider, utilsProvider and unitFormatter all give app.fuel.UnitFormatter.
     */
    public Provider<app.fuel.UnitFormatter> unitFormatterProvider;
    public Provider<pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays> resultRelaysProvider;
    public Provider<pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionRelays> selectionRelaysProvider;
    public Provider<app.fuel.PreferenceStore> preferenceStoreProvider;
    public Provider<app.fuel.UnitFormatter> utilsProvider;
    /** The bill rows' presenter (BillDetailViewHolder reads it under this name). */
    public Provider<app.ui.actions.Base> timelineViewModelProvider;
    /** The fill rows' requests (NoteViewHolder reads them under this name). */
    public Provider<app.ui.actions.FillActions> fillActionsProvider;
    public Provider<app.zentavel.ImportPresenter> importDataPresenterProvider;
    public Provider<app.di4.SupportContextSource> supportContextSourceProvider;
    /**
     * Gives a Gson instance for JSON conversion.
     */
    public Provider<com.google.gson.Gson> jsonConverterProvider;
    public Provider<app.user2.AuthStateHolder> authStateHolderProvider;
    public Provider<pl.taltaza.motolog.app.network.TripCoordsEndpoint> tripCoordsEndpointProvider;
    public Provider<pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl> databaseProvider;
    public Provider<trip.edit.ui.IndexedProvider> tripTagPresenterProvider;
    public Provider<pl.taltaza.android.arch.dagger.ViewHolderCreator> trackerStatHolderProvider;
    public Provider<app.init2.ServiceRegistry> accountLifecycleProvider;
    public Provider<app.tracking.TripNotifications> settingsStoreProvider;
    public Provider<app.tracking.TripNotifications> notificationHelperProvider;
    /**
     * syncManagerProvider and syncLifecycleObserver both give SyncManager.
     */
    public Provider<pl.taltaza.motolog.app.dal.sync.SyncManager> syncManagerProvider;
    public Provider<session.TokenProvider> tokenProviderProvider;
    public Provider<authorization.AuthorizationManager> authorizationManagerProvider;
    public Provider<app.migration.AnonMigrationSync> anonMigrationSyncProvider;
    /**
     * vehicleStatsPresenter and currentVehicleHolderProvider both give VehiclePresenter.
     */
    public Provider<app.stats.VehiclePresenter> vehicleStatsPresenter;
    public Provider<app.stats.ModelMarker> syncModel;
    public Provider<app.stats.AppLifecycleObserver> entrySyncService;
    public Provider<app.stats.ServiceMarker> syncServiceWrapper;
    public Provider<app.stats.ScreenLifecycleObserver> vehiclePickerProvider;
    public Provider<pl.taltaza.motolog.app.dal.sync.SyncManager> syncLifecycleObserver;
    public Provider<app.stats.LifecycleCallbacks> lifecycleCallback;
    public Provider<app.stats.NotificationHelper> authenticator;
    /**
     * debugInfoReporter and errorReporterProvider both give DebugInfoUploader.
     */
    public Provider<app.sync.debug.DebugInfoUploader> debugInfoReporter;
    public Provider<app.border.BorderManager> borderManager;
    public Provider<app.stats.ProviderMarker> locationTrackService;
    public Provider<pl.taltaza.android.arch.dagger.ViewHolderCreator> settingsProvider;
    public Provider<theme.ThemeProvider> trackerProvider;
    /**
     * activityNavigatorProvider, navigationHelperProvider, billingRepository and activityNavigator
     * all give app.fuel.ActivityNavigator.
     */
    public Provider<app.fuel.ActivityNavigator> activityNavigatorProvider;
    public Provider<app.di3.LongValueWrapper> longValueWrapperProvider;
    public Provider<app.navigation.TabNavigator> presenterProvider;
    public Provider<app.fuel.PreferenceStore> appPreferencesProvider;
    public Provider<app.onboarding.AnalyticsWithoutAccount> analyticsTrackerProvider;
    public Provider<app.sync.debug.DebugInfoUploader> errorReporterProvider;
    public Provider<app.fuel.ActivityNavigator> navigationHelperProvider;
    public Provider<prefs.SettingsPresenter> settingsPresenterProvider;
    public Provider<app.navigation.MainPresenter> mainViewModelProvider;
    public Provider<app.stats.VehiclePresenter> currentVehicleHolderProvider;
    public Provider<navigation.TripSummaryHolder> tripSummaryHolderProvider;
    public Provider<app.tracking.LocationServicePresenter> locationServicePresenterProvider;
    public Provider<shared.MapPresenter> mapPresenterProvider;
    public Provider<app.vehicle.list.VehicleListPresenter> vehicleListPresenterProvider;
    public Provider<filllist.FillPresenter> fuelListPresenterProvider;
    public Provider<app.dal.fill.FillRepository> fuelRepositoryProvider;
    public Provider<app.bill.BillRepository> billRepositoryProvider;
    public Provider<vehicle.VehicleRepository> vehicleRepositoryProvider;
    /**
     * tripRepositoryProvider and tripRepository both give app.repo.TripRepository.
     */
    public Provider<app.repo.TripRepository> tripRepositoryProvider;
    public Provider<tripreport.TripReportPresenter> tripReportPresenterProvider;
    public Provider<report.ReportPresenter> reportPresenterProvider;
    public Provider<app.user2.AuthStateHolder> appUserProviderProvider;
    public Provider<firebase.values.AlleLioMapper> sessionStoreProvider;
    public Provider<purchase.PurchaseWorkScheduler> subscriptionCheckerProvider;
    public Provider<app.bill.edit.BillEditPresenter> billEditPresenterProvider;
    public Provider<app.fuel.PreferenceStore> rxPrefProvider;
    public Provider<app.bill.edit.ScheduleListener> vehicleTagPresenterProvider;
    public Provider<app.bill.edit.ScheduleObserver> revenueTagPresenterProvider;
    public Provider<app.bottomsheet.BottomSheetMenuPresenter> bottomSheetMenuPresenterProvider;
    public Provider<app.di4.DebugFlags> debugFlagsProvider;
    public Provider<app.trip.TripSaver> noVehiclePresenterProvider;
    public Provider<app.analytics2.FirebaseAnalyticsTracker> analyticsProvider;
    public Provider<pl.taltaza.motolog.app.ui.overview.dashboard.DashboardViewModelImpl> dashboardViewModelProvider;
    public Provider<app.recycler.LifecycleHelper> lifecycleHelperProvider;
    public Provider<app.vehicle.ui.VehicleSpinnerHelper> vehicleSpinnerHelperProvider;
    public Provider<app.billing.PlanMarker> planMarker;
    /** The subscription screen's rows read these (SubscriptionCarouselViewHolder, MessageViewHolder). */
    public Provider<app.user2.AuthStateHolder> authStateProvider;
    /**
     * Gives app.billing.ActivityHolder, which is not the same class as the one
     * activityHolderProvider gives.
     */
    public Provider<app.billing.ActivityHolder> subscriptionPresenterProvider;
    public Provider<purchase.AccountRequiredCallback> accountRequiredProvider;
    public Provider<app.di4.UserEmailSource> filterProvider;
    public Provider<app.user2.AuthStateHolder> clockSource;
    public Provider<app.fuel.ActivityNavigator> billingRepository;
    public Provider<app.stats2.TripStatsStore> tripStatsStoreProvider;
    public Provider<app.stats2.ReportStatsStore> reportStatsStoreProvider;
    public Provider<app.stats2.FuelStatsStore> fuelStatsStoreProvider;
    /**
     * reportEventsProvider and commonDialogFactory both give tripreport.ReportEvents.
     */
    public Provider<tripreport.ReportEvents> reportEventsProvider;
    public Provider<tripreport.ReportActions> reportActionsProvider;
    /** The report screens' rows read the report form's presenter (commonDialogFactory) and the app's locale (uiModule) here. */
    public Provider<tripreport.ReportEvents> commonDialogFactory;
    public Provider<java.util.Locale> uiModule;
    public Provider<app.fuel.UnitFormatter> unitFormatter;
    public Provider<app.fuel.ActivityNavigator> activityNavigator;
    /**
     * activityDependenciesProvider and activityDependencies both give ActivityDependencies.
     */
    public Provider<pl.taltaza.motolog.app.ui.common.ActivityDependencies> activityDependenciesProvider;
    /** The fill form's trip type row reads its quantization step through it. */
    public Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> rxSharedPreferencesProvider;
    /** The fill form's gas station row reads the form's presenter through it. */
    public Provider<pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter> fillPresenterProvider;
    public Provider<app.di4.CloudBridgeField> cloudBridgeField;
    /** The review and promo cards' holders read their traps and presenter here. */
    public Provider<app.analytics2.PhotoStore> reviewTrapProvider;
    public Provider<app.analytics2.PromoCodeTrap> promoCodeTrapProvider;
    public Provider<app.detail.PromoTrapPresenter> promoTrapPresenterProvider;
    /** The trip details list's rows read the screen's view model, and what they show, under these names. */
    public Provider<pl.taltaza.motolog.app.ui.trip.view.TripViewModel> statsCalculator;
    /**
     * statsCalculator, tripViewModel and tripPresenterProvider all give TripViewModel.
     */
    public Provider<pl.taltaza.motolog.app.ui.trip.view.TripViewModel> tripViewModel;
    public Provider<pl.taltaza.motolog.app.ui.trip.view.TripViewModel> tripPresenterProvider;
    public Provider<pl.taltaza.motolog.app.ui.common.ActivityDependencies> activityDependencies;
    public Provider<app.repo.TripRepository> tripRepository;
    /**
     * get() returns an ImageLoader.
     */
    public Provider<pl.taltaza.motolog.app.ui.common.ImageLoader> dependenciesProvider;
}
