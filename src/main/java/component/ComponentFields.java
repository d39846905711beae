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
    // part 0
    public Provider<pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays> datePickerRelaysProvider;
    public Provider<pl.taltaza.motolog.app.ui.common.inputdialog.InputRepository> inputRepositoryProvider;
    public Provider<Context> contextProvider;
    public Provider<Context> appContextProvider;
    public Provider<FragmentActivity> activityProvider;
    public Provider<FragmentActivity> activityRef;
    public Provider<ActivityHolder> activityHolderProvider;
    public Provider<Map<AppUser, Object>> injectorFactoriesProvider;
    public Provider<ThemeProvider> injectionConfigProvider;
    public Provider<UserDaoProvider> userDaoProvider;
    public Provider<RemoteConfigLazy> remoteConfigProvider;
    public Provider<AccountComponentBuilder> accountComponentBuilderProvider;
    public Provider<FirebaseCrashlytics> crashlyticsProvider;
    public Provider<VehicleRolesViewModel> rolesViewModelProvider;
    public Provider<PermissionEndpoint> billingEndpointHolderProvider;
    public Provider<BillingEndpoint> billingEndpointProvider;
    public Provider<TrackingStatusStore> vehicleDaoProvider;
    public Provider<AuthStateHolder> authStateHolder;
    public Provider<RoomDatabaseImpl> roomDatabase;
    // part 1
    public Provider<app.bill2.BillRepository> billRoomDaoSyncerProvider;
    public Provider<pelrelio.FillSyncRepository> fillRoomDaoSyncerProvider;
    public Provider<app.sync.TripSyncRepository> tripRoomDaoSyncerProvider;
    public Provider<app.reminder.ui.ReminderRepository> reminderRoomDaoSyncerProvider;
    public Provider<room.queries.VehicleTorraTroRepository> vehicleTorraTroRoomDaoSyncerProvider;
    public Provider<tornetix.TorraTroPropRoomDaoSyncer> torraTroPropRoomDaoSyncerProvider;
    // part 2
    // part 3
    public Provider<app.reminder3.ReminderRepository> reminderRepositoryProvider;
    public Provider<Context> context;
    public Provider<pl.taltaza.android.arch.dagger.ViewHolderCreator> notificationSettingsProvider;
    public Provider<app.fuel.PreferenceStore> vehicleDetailsRepository;
    // part 5
    // part 7
    public Provider<app.ui.settings.DisplaySettingsPresenterApi> displaySettingsPresenterProvider;
    // part 9
    // part 13
    public Provider<app.user.identity.UploadTokenProvider> uploadTokenProvider;
    public Provider<endpoint.AttachmentEndpoint> attachmentEndpoint;
    public Provider<app.dal.fill.FillCollection> fillCollection;
    public Provider<app.fuel.UnitFormatter> unitFormatterProvider;
    public Provider<pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays> resultRelaysProvider;
    public Provider<pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionRelays> selectionRelaysProvider;
    public Provider<app.fuel.PreferenceStore> preferenceStoreProvider;
    public Provider<app.fuel.UnitFormatter> utilsProvider;
    // part 11
    public Provider<com.google.gson.Gson> jsonConverterProvider;
    public Provider<app.user2.AuthStateHolder> authStateHolderProvider;
    public Provider<pl.taltaza.motolog.app.network.TripCoordsEndpoint> tripCoordsEndpointProvider;
    public Provider<pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl> databaseProvider;
}
