/*
 * Provider that builds a new object of one of twelve kinds on each get(), with the kind fixed by
 * caseId, from five raw Providers given at construction. Arguments are evaluated left to right, so
 * providers are queried first to fifth. The exception is a provider handed over wrapped by
 * LazyProviders.lazy, which does not have get() called on it here. Cases 0 and 2 take their fifth
 * dependency through the firebaseDatabaseLazy field after construction, not as a constructor
 * argument.
 */
package app.di.factory;

import android.content.Context;
import android.content.SharedPreferences;

import app.admin.AdminEndpoint;
import app.analytics2.ReviewController;
import app.analytics2.TrapAnalytics;
import app.attachment2.AttachmentDaoAdapter;
import app.attachment2.AttachmentManager;
import app.attachment2.AttachmentWorkScheduler;
import app.bill.BillRepository;
import app.billdetail.BillDetailPresenter;
import app.callbacks2.AttachmentActions;
import app.dal.fill.FillEntry;
import app.dal.fill.FillRepository;
import app.dal.fill.remote.FillRemoteDao;
import app.di4.EmailSendCall;
import app.di4.PlayStoreLinkOpener;
import app.di4.ShareAppHandler;
import app.di4.ShareAppSource;
import app.factories.PermissionRepository;
import app.fuel.PreferenceStore;
import app.info.MotoPackageInfo;
import app.json.JsonConverter;
import app.lazy.LazyProviders;
import app.mapper.UserLocationRequestCountMapper;
import app.messagecard.RemoteConfigLazy;
import app.messagecard.RoomHistoryRepository;
import app.reminder.ReminderMapper;
import app.reminder3.ReminderDao;
import app.reminder3.ReminderRepository2;
import app.report.TripReportDefNode;
import app.roles.UserRoleNodeMapper;
import app.stats.AppLifecycleObserver;
import app.stats.VehiclePresenter;
import app.sync.debug.DebugInfoReporter;
import app.tags.VehicleTagRepository;
import app.tripmode.TripModeRepository;
import app.trips.TripAutoModeRepository;
import app.user.identity.FirebaseRepository;
import app.user2.AuthStateHolder;
import app.uservehicle.UserVehicleRepository;
import app.userroles.VehicleRolesViewModel;
import allelio.AlleLioDaoProvider;
import vehicle.VehicleRepository;

import javax.inject.Provider;

import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl;
import pl.taltaza.motolog.app.ui.common.VehicleSelectionModel;
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeFormatter;
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListPresenter;

public final class ServiceFactory implements Provider {
    /**
     * Providers are used by position, and their meaning depends on caseId. For example,
     * firstProvider supplies a TripReportDefNode in case 0 but a Context in the default case.
     */
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    public final Provider fifthProvider;
    /**
     * Chooses the switch branch in get(); it never changes, so one instance always produces the
     * same kind.
     */
    public final int caseId;

    /**
     * caseId comes last in the parameter list though it is assigned first; a1 to a5 become first
     * to fifth.
     */
    public ServiceFactory(Provider a1, Provider a2, Provider a3, Provider a4, Provider a5, int i) {
        this.caseId = i;
        this.firstProvider = a1;
        this.secondProvider = a2;
        this.thirdProvider = a3;
        this.fourthProvider = a4;
        this.fifthProvider = a5;
    }

    @Override
    public Object get() {
        // Provider is raw, so none of these casts is checked at compile time. A provider supplying
        // another type fails with ClassCastException only when get() runs.
        switch (this.caseId) {
            case 0:
                // Typed as FirebaseRepository so its firebaseDatabaseLazy field can be assigned,
                // which requires TripReportRepository to be one.
                FirebaseRepository aTripReportRepository = new TripReportRepository((TripReportDefNode)this.firstProvider.get(), (Context)this.secondProvider.get(), (PreferenceStore)this.thirdProvider.get(), (VehicleTagRepository)this.fourthProvider.get());
                // Set before returning, so callers never get the object without it;
                // fifthProvider's get() is not called directly here.
                aTripReportRepository.firebaseDatabaseLazy = LazyProviders.lazy(this.fifthProvider);
                return aTripReportRepository;
            case 1:
                // The only case where the first dependency is passed lazily; Context comes last
                // here, from fifthProvider.
                return new VehicleTagRepository(LazyProviders.lazy(this.firstProvider), (AuthStateHolder)this.secondProvider.get(), (UserVehicleRepository)this.thirdProvider.get(), (PermissionRepository)this.fourthProvider.get(), (Context)this.fifthProvider.get());
            case 2:
                // Same post-construction pattern as case 0: built from four providers, then
                // fifthProvider is assigned lazily to firebaseDatabaseLazy.
                FirebaseRepository vehicleRolesViewModel = new VehicleRolesViewModel((AuthStateHolder)this.firstProvider.get(), (UserRoleNodeMapper)this.secondProvider.get(), (AlleLioDaoProvider)this.thirdProvider.get(), (UserLocationRequestCountMapper)this.fourthProvider.get());
                vehicleRolesViewModel.firebaseDatabaseLazy = LazyProviders.lazy(this.fifthProvider);
                return vehicleRolesViewModel;
            case 3:
                return new ReviewController((PreferenceStore)this.firstProvider.get(), (PlayStoreLinkOpener)this.secondProvider.get(), (ShareAppSource)this.thirdProvider.get(), (TrapAnalytics)this.fourthProvider.get(), (DebugInfoReporter)this.fifthProvider.get());
            case 4:
                return new VehiclePresenter((PreferenceStore)this.firstProvider.get(), (VehicleRepository)this.secondProvider.get(), (PermissionRepository)this.thirdProvider.get(), (AuthStateHolder)this.fourthProvider.get(), (AttachmentManager)this.fifthProvider.get());
            case 5:
                // The fifth dependency is passed lazily, so this branch calls get() directly only
                // on the first four providers.
                return new ShareAppHandler((Context)this.firstProvider.get(), (EmailSendCall)this.secondProvider.get(), (AuthStateHolder)this.thirdProvider.get(), (SharedPreferences)this.fourthProvider.get(), LazyProviders.lazy(this.fifthProvider));
            case 6:
                return new FillRepository((FillEntry)this.firstProvider.get(), (FillRemoteDao)this.secondProvider.get(), (PermissionRepository)this.thirdProvider.get(), (JsonConverter)this.fourthProvider.get(), (AttachmentManager)this.fifthProvider.get());
            case 7:
                return new RoomHistoryRepository((PreferenceStore)this.firstProvider.get(), (RemoteConfigLazy)this.secondProvider.get(), (JsonConverter)this.thirdProvider.get(), (MotoPackageInfo)this.fourthProvider.get(), (Context)this.fifthProvider.get());
            case 8:
                return new ReminderRepository2((PermissionRepository)this.firstProvider.get(), (ReminderDao)this.secondProvider.get(), (ReminderMapper)this.thirdProvider.get(), (JsonConverter)this.fourthProvider.get(), (Context)this.fifthProvider.get());
            case 9:
                // Takes a VehiclePresenter, the type case 4 builds, as its first dependency.
                return new BillDetailPresenter((VehiclePresenter)this.firstProvider.get(), (BillRepository)this.secondProvider.get(), (AttachmentActions)this.thirdProvider.get(), (AppLifecycleObserver)this.fourthProvider.get(), (PermissionRepository)this.fifthProvider.get());
            case 10:
                // thirdProvider must supply a plain String in this case.
                return new TripAutoModeListPresenter((TripAutoModeRepository)this.firstProvider.get(), (TripModeRepository)this.secondProvider.get(), (String)this.thirdProvider.get(), (TripAutoModeFormatter)this.fourthProvider.get(), (VehicleSelectionModel)this.fifthProvider.get());
            // Any caseId outside 0 to 10, negative ones included, lands here and builds
            // AttachmentWorkScheduler.
            default:
                return new AttachmentWorkScheduler((Context)this.firstProvider.get(), (RoomDatabaseImpl)this.secondProvider.get(), (AdminEndpoint)this.thirdProvider.get(), (AttachmentDaoAdapter)this.fourthProvider.get(), (AuthStateHolder)this.fifthProvider.get());
        }
    }


}
