/*
 * Turns one upstream value into one of thirty objects, with the kind fixed at construction
 * choosing which. Each get() reads contextProvider once, casts the value to the type that kind
 * expects and passes it to a single-argument constructor, returning a new object every time with
 * no caching. Despite its name, contextProvider supplies a Context for only some kinds. Others
 * need a RoomDatabaseImpl, PreferenceStore, ForegroundServiceStarter, PackageInfo, AuthStateHolder
 * or ExternalLinkOpener. A mismatch surfaces as ClassCastException when get() runs, not when this
 * provider is built.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.analytics2.TrapAnalytics;
import app.appinfo.AppVersionInfo;
import app.bill.BillRoomDataSource;
import app.checks.ContextHolder;
import app.checks.PermissionChecker2;
import app.dal.fill.FillLocalSourceImpl;
import app.data.CsvFuelImporter;
import app.di4.ContextIntentProvider;
import app.di4.ContextProvider;
import app.di4.EmailClient;
import app.di4.ExternalLinkOpener;
import app.di4.FacebookLinkOpener;
import app.di4.SupportContextProvider;
import app.di4.UriHandler;
import app.dispatch.LocalDatabaseProvider;
import app.fuel.PreferenceStore;
import app.gasstation.TorraTroPropRoomStore;
import app.holder.MotologCsvImporter;
import app.init2.ServiceRegistry;
import app.lambda.MovementNavigation;
import app.onboarding.SignInFlowProvider;
import app.power.PowerMonitoringServiceNavigation;
import app.reminder3.ReminderLocalDataSource;
import app.repo.LocalRoomRepository;
import app.tracking.ForegroundServiceStarter;
import app.tracking.TrackingStatusStore;
import app.tracking.TripMetrics;
import app.user2.AuthStateHolder;
import csvimport.CsvBillImporter;
import torratro.RoomTorraTroRepository;
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl;
import reminderimport.CsvReminderImporter;
import tripimport.CsvTripImporter;
import vehicleimport.CsvVehicleImporter;

import javax.inject.Provider;

public final class FactoryProvider implements javax.inject.Provider {
    public final int kind;
    public final Provider contextProvider;

    /**
     * No range check happens here; kind is only interpreted inside get().
     */
    public FactoryProvider(Provider contextProvider, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
    }

    /**
     * Kinds 0 to 28 each have their own case. Every other value, negative ones included, builds a
     * RoomTorraTroRepository.
     */
    @Override
    public final Object get() {
        switch (kind) {
            // Kind 0 and the other Context-based kinds, 4 to 9, 11, 13 to 15 and 21 to 24, each
            // wrap the Context directly.
            case 0: {
                Context context = (Context) contextProvider.get();
                return new ContextResources(context);
            }
            // Kinds 1, 18 and 25 to 28 and the default branch all need a RoomDatabaseImpl, so one
            // database provider can feed any of them, with instances differing only by kind.
            case 1: {
                RoomDatabaseImpl database = (RoomDatabaseImpl) contextProvider.get();
                return new LocalDatabaseProvider(database);
            }
            // Kinds 2 and 3 both read a PreferenceStore but build different objects from it.
            case 2: {
                PreferenceStore preferenceStore = (PreferenceStore) contextProvider.get();
                return new TrackingStatusStore(preferenceStore);
            }
            case 3: {
                PreferenceStore preferenceStore = (PreferenceStore) contextProvider.get();
                return new TripMetrics(preferenceStore);
            }
            case 4: {
                Context context = (Context) contextProvider.get();
                return new CsvFuelImporter(context);
            }
            case 5: {
                Context context = (Context) contextProvider.get();
                return new MotologCsvImporter(context);
            }
            case 6: {
                Context context = (Context) contextProvider.get();
                return new CsvBillImporter(context);
            }
            case 7: {
                Context context = (Context) contextProvider.get();
                return new TrapAnalytics(context);
            }
            case 8: {
                Context context = (Context) contextProvider.get();
                return new CsvTripImporter(context);
            }
            case 9: {
                Context context = (Context) contextProvider.get();
                return new ServiceRegistry(context);
            }
            // Kinds 10 and 16 both take a ForegroundServiceStarter, each building a different
            // navigation object.
            case 10: {
                ForegroundServiceStarter serviceStarter = (ForegroundServiceStarter) contextProvider.get();
                return new PowerMonitoringServiceNavigation(serviceStarter);
            }
            case 11: {
                Context context = (Context) contextProvider.get();
                return new CsvReminderImporter(context);
            }
            // Kind 12 is the only one expecting a PackageInfo.
            case 12: {
                PackageInfo packageInfo = (PackageInfo) contextProvider.get();
                return new AppVersionInfo(packageInfo);
            }
            case 13: {
                Context context = (Context) contextProvider.get();
                return new CsvVehicleImporter(context);
            }
            case 14: {
                Context context = (Context) contextProvider.get();
                return new ContextHolder(context);
            }
            case 15: {
                Context context = (Context) contextProvider.get();
                return new PermissionChecker2(context);
            }
            case 16: {
                ForegroundServiceStarter serviceStarter = (ForegroundServiceStarter) contextProvider.get();
                return new MovementNavigation(serviceStarter);
            }
            // Kind 17 is the only one expecting an AuthStateHolder.
            case 17: {
                AuthStateHolder authStateHolder = (AuthStateHolder) contextProvider.get();
                return new SignInFlowProvider(authStateHolder);
            }
            case 18: {
                RoomDatabaseImpl database = (RoomDatabaseImpl) contextProvider.get();
                return new BillRoomDataSource(database);
            }
            // Kinds 19 and 20 share an ExternalLinkOpener input but build different types.
            case 19: {
                ExternalLinkOpener linkOpener = (ExternalLinkOpener) contextProvider.get();
                return new FacebookLinkOpener(linkOpener);
            }
            case 20: {
                ExternalLinkOpener linkOpener = (ExternalLinkOpener) contextProvider.get();
                return new SupportContextProvider(linkOpener);
            }
            case 21: {
                Context context = (Context) contextProvider.get();
                return new ContextIntentProvider(context);
            }
            case 22: {
                Context context = (Context) contextProvider.get();
                return new EmailClient(context);
            }
            case 23: {
                Context context = (Context) contextProvider.get();
                return new ContextProvider(context);
            }
            case 24: {
                Context context = (Context) contextProvider.get();
                return new UriHandler(context);
            }
            case 25: {
                RoomDatabaseImpl database = (RoomDatabaseImpl) contextProvider.get();
                return new FillLocalSourceImpl(database);
            }
            case 26: {
                RoomDatabaseImpl database = (RoomDatabaseImpl) contextProvider.get();
                return new TorraTroPropRoomStore(database);
            }
            case 27: {
                RoomDatabaseImpl database = (RoomDatabaseImpl) contextProvider.get();
                return new ReminderLocalDataSource(database);
            }
            case 28: {
                RoomDatabaseImpl database = (RoomDatabaseImpl) contextProvider.get();
                return new LocalRoomRepository(database);
            }
            // The default branch reads the database too, so a provider given an unlisted kind
            // still needs a RoomDatabaseImpl upstream, or get() fails with ClassCastException.
            default: {
                RoomDatabaseImpl database = (RoomDatabaseImpl) contextProvider.get();
                return new RoomTorraTroRepository(database);
            }
        }
    }
}
