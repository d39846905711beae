/*
 * Dagger module that builds the app's object graph: mappers and codecs that take the
 * LazyFirebaseDatabaseHolder plus a UserInfoProvider derived from the current AppUser, Retrofit
 * endpoint proxies, OkHttp clients wired with the Interceptor from provideAuthInterceptor, and a
 * per-user Room database. Most providers carry no scope annotation, so each injection gets a fresh
 * object. The Room database is the exception: it is cached in two module fields and rebuilt only
 * when the user's id changes the file name. The migrations in the companion form a chain from
 * schema 1 up to 11 that Room walks step by step on upgrade. fetchIdToken is a blocking token
 * fetch for callers running off the main thread.
 */
package app.di3

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.attachment.AttachmentNodeMapper
import app.data.gasstation.VehicleGasStationCodec
import app.data.gasstation.VehicleGasStationPropCodec
import app.data.gasstation.VehicleTorraTroCodec
import app.dal.mapper.KeyProvider
import app.dal.mapper.UserInfoProvider
import app.firebase.tripsync.TripCoordsRepository
import app.firebase.tripsync.TripCoordsSyncer
import app.hash.SubscriptionNodes
import app.permission2.PermissionNodeMapper
import app.reminder2.ReminderNodeMapper
import app.report.TripReportDefNode
import app.roles.UserRoleNodeMapper
import app.user2.AppUser
import app.user2.AppUser2
import app.user.identity.LazyFirebaseDatabaseHolder
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import dagger.Module
import dagger.Provides
import javax.inject.Named
import fill.sync.CreatedFillMapper
import fill.sync.FillMapper
import firebase.values.AlleLioMapper
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import recurrence.RecurrenceRule
import license.LicenseFieldMapper
import lorvotia.UserLocationRequestCountSerializer
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLogDao
import pl.taltaza.motolog.app.ui.onboarding.SignInActivity
import pl.taltaza.motolog.common.model.trip.TripStorageAdapter
import pl.taltaza.motolog.common.model.vehicleorder.VehicleOrderModel
import purchase.AccountRequiredCallback
import sync.tripmode.TripModeKeyMapper
import okhttp3.logging.HttpLoggingInterceptor
import vehicle.sync.VehicleNodeMapper
import vehicle.sync.VehicleRecordMapper
import endpoint.AccountEndpoint
import admin.AdminEndpoint
import pl.taltaza.motolog.app.network.BillingEndpoint
import pl.taltaza.motolog.app.network.OfflineBillingEndpoint
import endpoint.ErrorEndpoint
import app.firebase.FirebaseEndpoint
import endpoint.MotoEndpoint
import endpoint.PurchaseEndpoint
import app.report.endpoint.ReportEndpoint
import endpoint.TripEndpoint
import dao.UserVehicleBaseDao
import userdata.UserDataRepository
import helpers.ModelHelper
import app.analytics.AnalyticsArch
import retrofit2.Retrofit
import app.analytics2.FirebaseAnalyticsTracker

/**
 * The database cache fields below live on the module instance, which is also handed as `this` to
 * ApiTokenInterceptor and FirebaseInterceptor; a second instance of this module would keep its own
 * separate cache.
 */
@Module
class AppModule {

    /**
     * Holds the schema migrations and the token helper; none of them touch module state, so they
     * are created once and shared by every module instance.
     */
    companion object {
        /**
         * Jumps straight from 1 to 4, so a database at version 2 or 3 has no migration path and
         * falls under fallbackToDestructiveMigration. LocalAttachment is keyed by fileId alone, so
         * a second row with the same fileId conflicts.
         */
        private val migration1To4 = object : Migration(1, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `LocalAttachment` (" +
                            "`fileId` TEXT NOT NULL, " +
                            "`vehicleId` TEXT NOT NULL, " +
                            "`modelId` TEXT NOT NULL, " +
                            "`attachmentType` INTEGER NOT NULL, " +
                            "`originalPath` TEXT, " +
                            "`isLocal` INTEGER NOT NULL, " +
                            "`uploadStatus` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`fileId`)" +
                            ")"
                )
            }
        }

        /**
         * Creates four tables of identical shape (id key, vehicleId, modified, data text), each
         * with two indexes: one on vehicleId alone and one on (vehicleId, modified), so lookups by
         * vehicle, with or without a bound on modified, can use an index.
         */
        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `TripRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE  INDEX `index_TripRoom_vehicleId_modified` ON `TripRoom` (`vehicleId`, `modified`)")
                database.execSQL("CREATE  INDEX `index_TripRoom_vehicleId` ON `TripRoom` (`vehicleId`)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `FillRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE  INDEX `index_FillRoom_vehicleId_modified` ON `FillRoom` (`vehicleId`, `modified`)")
                database.execSQL("CREATE  INDEX `index_FillRoom_vehicleId` ON `FillRoom` (`vehicleId`)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `BillRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE  INDEX `index_BillRoom_vehicleId_modified` ON `BillRoom` (`vehicleId`, `modified`)")
                database.execSQL("CREATE  INDEX `index_BillRoom_vehicleId` ON `BillRoom` (`vehicleId`)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ReminderRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE  INDEX `index_ReminderRoom_vehicleId_modified` ON `ReminderRoom` (`vehicleId`, `modified`)")
                database.execSQL("CREATE  INDEX `index_ReminderRoom_vehicleId` ON `ReminderRoom` (`vehicleId`)")
            }
        }

        /**
         * StaticTorraTroRoom is keyed by id alone and indexed on (latShort, lngShort).
         * VehicleTorraTroRoom has the composite key (id, vehicleId), so the same id may appear
         * once per vehicle; it also adds a deleted flag and a (lat, lng) index.
         */
        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `StaticTorraTroRoom` (`id` TEXT NOT NULL, `latShort` TEXT NOT NULL, `lngShort` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `desc` TEXT NOT NULL, `gas` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE  INDEX `index_StaticTorraTroRoom_latShort_lngShort` ON `StaticTorraTroRoom` (`latShort`, `lngShort`)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `VehicleTorraTroRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `desc` TEXT NOT NULL, `gas` INTEGER NOT NULL, PRIMARY KEY(`id`, `vehicleId`))")
                database.execSQL("CREATE  INDEX `index_VehicleTorraTroRoom_lat_lng` ON `VehicleTorraTroRoom` (`lat`, `lng`)")
                database.execSQL("CREATE  INDEX `index_VehicleTorraTroRoom_vehicleId` ON `VehicleTorraTroRoom` (`vehicleId`)")
            }
        }

        /**
         * Empties the five per-vehicle data tables before creating SyncModified, so after this
         * step the data rows and the per-(vehicleId, entityType) modified stamps both start out
         * empty together.
         */
        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DELETE FROM `TripRoom`")
                database.execSQL("DELETE FROM `FillRoom`")
                database.execSQL("DELETE FROM `BillRoom`")
                database.execSQL("DELETE FROM `ReminderRoom`")
                database.execSQL("DELETE FROM `VehicleTorraTroRoom`")
                database.execSQL("CREATE TABLE IF NOT EXISTS `SyncModified` (`vehicleId` TEXT NOT NULL, `entityType` TEXT NOT NULL, `modified` INTEGER NOT NULL, PRIMARY KEY(`vehicleId`, `entityType`))")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_SyncModified_vehicleId_entityType` ON `SyncModified` (`vehicleId`, `entityType`)")
            }
        }

        private val migration7To8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Makes no schema change; it only clears the rows of SyncModified.
                database.execSQL("DELETE FROM `SyncModified`")
            }
        }

        private val migration8To9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same shape and index pair as the tables of migration4To5, but the indexes use IF
                // NOT EXISTS, so running this against a database that already has them does not
                // fail.
                database.execSQL("CREATE TABLE IF NOT EXISTS `TorraTroPropRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_TorraTroPropRoom_vehicleId_modified` ON `TorraTroPropRoom` (`vehicleId`, `modified`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_TorraTroPropRoom_vehicleId` ON `TorraTroPropRoom` (`vehicleId`)")
            }
        }

        private val migration9To10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The primary key spans all six columns, so rows count as distinct whenever any
                // single id or flag differs; inserting an identical combination conflicts.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `AddressLookup` (" +
                            "`vehicleId` TEXT NOT NULL, " +
                            "`tripId` TEXT NOT NULL, " +
                            "`pauseId` TEXT NOT NULL, " +
                            "`startLocation` INTEGER NOT NULL, " +
                            "`endLocation` INTEGER NOT NULL, " +
                            "`onlyLocal` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`vehicleId`, `tripId`, `pauseId`, `startLocation`, `endLocation`, `onlyLocal`)" +
                            ")"
                )
            }
        }

        private val migration10To11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // AUTOINCREMENT makes SQLite never reuse an id, even after the newest rows are
                // deleted; the timestamp index covers lookups and ordering by time.
                database.execSQL("CREATE TABLE IF NOT EXISTS `DebugLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `logLevel` INTEGER NOT NULL, `message` TEXT NOT NULL)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_DebugLog_timestamp` ON `DebugLog` (`timestamp`)")
            }
        }

        /**
         * Forces a token refresh with getIdToken(true) and blocks the caller until it completes or
         * 60 seconds pass. Every failure becomes a printed stack trace and a null result,
         * including a timeout, an interrupted wait, or Tasks.await being called on the main
         * thread. Callers must therefore treat null as no token; the token inside a successful
         * result may also be null.
         */
        fun fetchIdToken(firebaseUser: FirebaseUser): String? {
            try {
                val task = firebaseUser.getIdToken(true)
                val rowHolder = Tasks.await(task, 60, TimeUnit.SECONDS)
                return rowHolder.token
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: TimeoutException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Shows the sign-in-required toast, then starts SignInActivity from the given activity.
     * Because the context is an Activity, no new-task flag is needed; the caller's activity stays
     * on the back stack.
     */
    class SignInRedirector : AccountRequiredCallback {
        override fun redirectToSignIn(context: FragmentActivity) {
            Toast.makeText(context, R.string.login_signin_required, Toast.LENGTH_SHORT).show()
            context.startActivity(Intent(context, SignInActivity::class.java))
        }
    }

    /**
     * UserInfoProvider comes from provideUserInfoProvider, so this mapper and each sibling built
     * the same way get their own snapshot of the user, taken when they are constructed.
     */
    @Provides
    fun provideUserDataRepository(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider
    ): UserDataRepository {
        return UserDataRepository(appKeyProvider, userInfoProvider)
    }

    @Provides
    fun provideTripReportDefNode(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider
    ): TripReportDefNode {
        return TripReportDefNode(appKeyProvider, userInfoProvider)
    }

    @Provides
    fun provideFillMapper(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider
    ): FillMapper {
        return FillMapper(appKeyProvider, userInfoProvider)
    }

    /**
     * KeyProvider is bound elsewhere; RecurrenceRule and ReminderNodeMapper are the only objects
     * in this module that take it.
     */
    @Provides
    fun provideRecurrenceRule(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider,
        uiidProvider: KeyProvider
    ): RecurrenceRule {
        return RecurrenceRule(appKeyProvider, userInfoProvider, uiidProvider)
    }

    @Provides
    fun provideTripModel(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider
    ): TripStorageAdapter {
        return TripStorageAdapter(appKeyProvider, userInfoProvider)
    }

    /**
     * Dagger binds by return type, so this method supplies ReminderNodeMapper regardless of its
     * name.
     */
    @Provides
    fun provideSignedRequestFactory(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider,
        uiidProvider: KeyProvider
    ): ReminderNodeMapper {
        return ReminderNodeMapper(
            appKeyProvider,
            userInfoProvider,
            uiidProvider
        )
    }

    @Provides
    fun provideVehicleOrderModel(): VehicleOrderModel {
        return VehicleOrderModel()
    }

    /**
     * Binds the interface to AppUserInfoProvider, which copies the user's fields once. A provider
     * built before the user changes keeps the old id, name and email.
     */
    @Provides
    fun provideUserInfoProvider(appUser: AppUser): UserInfoProvider {
        return AppUserInfoProvider(appUser)
    }

    /**
     * Each call receives a new UserVehicleBaseDao from provideUserVehicleBaseDao, so the vehicle
     * mappers that take a PermissionNodeMapper never share one.
     */
    @Provides
    fun providePermissionNodeMapper(
        userVehicleBaseDao: UserVehicleBaseDao
    ): PermissionNodeMapper {
        return PermissionNodeMapper(
            userVehicleBaseDao
        )
    }

    @Provides
    fun provideVehicleApi(@Named("backend") retrofit: Retrofit): BillingEndpoint {
        // Billing is a stand-in here: no subscription server is reached, so the user stays unpaid.
        return OfflineBillingEndpoint()
    }

    @Provides
    fun provideLicenseFieldMapper(): LicenseFieldMapper {
        return LicenseFieldMapper()
    }

    /**
     * Bound by return type; the method name plays no part in injection.
     */
    @Provides
    fun provideSessionStore(): AlleLioMapper {
        return AlleLioMapper()
    }

    @Provides
    fun provideVehicleGasStationCodec(): VehicleGasStationCodec {
        return VehicleGasStationCodec()
    }

    @Provides
    fun provideUserLocationRequestCountSerializer(): UserLocationRequestCountSerializer {
        return UserLocationRequestCountSerializer()
    }

    @Provides
    fun provideTripModeKeyMapper(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider
    ): TripModeKeyMapper {
        return TripModeKeyMapper(appKeyProvider, userInfoProvider)
    }

    @Provides
    fun provideAttachmentNodeMapper(): AttachmentNodeMapper {
        return AttachmentNodeMapper()
    }

    /**
     * Both fields are written together after each build and are accessed only inside the
     * synchronized provider. roomDatabaseName records which user file roomDatabase was opened for.
     */
    private var roomDatabase: RoomDatabaseImpl? = null
    private var roomDatabaseName: String? = null

    /**
     * The database instance is kept by this module and reused by every injection, including each
     * call to provideDebugLogDao, while the user's database file stays the same.
     */
    @Provides
    @Synchronized
    fun provideRoomDatabase(
        context: Context,
        appUser: AppUser
    ): RoomDatabaseImpl {
        // Example: a user whose id is u1 gets the file database-name-u1. The cast throws
        // ClassCastException if the injected AppUser is any implementation other than AppUser2.
        val name = "database-name-" + (appUser as AppUser2).id
        // Reuses the cached instance only when it belongs to the same file. A changed id falls
        // through, builds a new database and replaces the cached one.
        roomDatabase?.let { if (name == roomDatabaseName) return it }
        val builder = Room.databaseBuilder(
            context,
            RoomDatabaseImpl::class.java, name
        )
        // Room chains migrations by their start and end versions, so the order of these calls does
        // not matter. An upgrade from 5 to 11, for example, runs 5 to 6, then 6 to 7, and so on up
        // to 10 to 11.
        builder.addMigrations(migration1To4)
        builder.addMigrations(migration4To5)
        builder.addMigrations(migration5To6)
        builder.addMigrations(migration6To7)
        builder.addMigrations(migration7To8)
        builder.addMigrations(migration8To9)
        builder.addMigrations(migration9To10)
        builder.addMigrations(migration10To11)
        // When no chain reaches the target version, for example when starting from 2 or 3, Room
        // drops the tables and recreates the schema instead of throwing, and the stored rows are
        // lost.
        builder.fallbackToDestructiveMigration()
        // The cache fields are assigned only after build returns, so a build that throws leaves
        // the previous cached instance in place.
        return builder.build().also {
            roomDatabase = it
            roomDatabaseName = name
        }
    }

    @Provides
    fun provideModelHelper(): ModelHelper {
        return ModelHelper()
    }

    /**
     * This and the other endpoint providers use the unqualified Retrofit binding, while
     * provideVehicleApi asks for the one named backend. retrofit.create returns a proxy that turns
     * interface calls into HTTP requests.
     */
    @Provides
    fun provideTripApi(retrofit: Retrofit): TripEndpoint {
        return retrofit.create(TripEndpoint::class.java)
    }

    @Provides
    fun provideTripCoordsApi(retrofit: Retrofit): pl.taltaza.motolog.app.network.TripCoordsEndpoint {
        return retrofit.create(pl.taltaza.motolog.app.network.TripCoordsEndpoint::class.java)
    }

    @Provides
    fun provideAttachmentApi(retrofit: Retrofit): endpoint.AttachmentEndpoint {
        return retrofit.create(endpoint.AttachmentEndpoint::class.java)
    }

    @Provides
    fun provideSignInNavigator(): AccountRequiredCallback {
        return SignInRedirector()
    }

    /**
     * Bound by return type, as with the other misnamed providers here.
     */
    @Provides
    fun provideStatisticsHelper(): SubscriptionNodes {
        return SubscriptionNodes()
    }

    @Provides
    fun provideReportApi(retrofit: Retrofit): ReportEndpoint {
        return retrofit.create(ReportEndpoint::class.java)
    }

    /**
     * Returns the injected tracker unchanged, so every AnalyticsArch consumer gets whatever
     * FirebaseAnalyticsTracker instance Dagger supplies.
     */
    @Provides
    fun provideAnalytics(analytics: FirebaseAnalyticsTracker): AnalyticsArch {
        return analytics
    }

    @Provides
    fun provideAuthApi(retrofit: Retrofit): AdminEndpoint {
        return retrofit.create(AdminEndpoint::class.java)
    }

    /**
     * Constructed directly from the database holder, not through retrofit.create like the other
     * endpoint providers.
     */
    @Provides
    fun provideSyncApi(database: LazyFirebaseDatabaseHolder): FirebaseEndpoint {
        // The database's REST API is answered by the database stand-in itself.
        return FirebaseEndpoint(database)
    }

    @Provides
    fun provideUserRoleNodeMapper(): UserRoleNodeMapper {
        return UserRoleNodeMapper()
    }

    @Provides
    fun provideErrorApi(retrofit: Retrofit): ErrorEndpoint {
        return retrofit.create(ErrorEndpoint::class.java)
    }

    @Provides
    fun provideVehicleGasStationPropCodec(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider
    ): VehicleGasStationPropCodec {
        return VehicleGasStationPropCodec(appKeyProvider, userInfoProvider)
    }

    /**
     * Returns the injected repository as its interface type, with no wrapping.
     */
    @Provides
    fun provideTripCoordRepository(compositeTripCoordDao: TripCoordsRepository): TripCoordsSyncer {
        return compositeTripCoordDao
    }

    /**
     * Unqualified client configured the same way as the default-named one. Each injection builds a
     * new client with its own connection pool. The injected Interceptor runs before the logging
     * interceptor, which logs nothing at Level.NONE.
     */
    @Provides
    fun provideHttpClient(
        interceptor: Interceptor
    ): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // Each connect or read may wait up to 30 seconds. retryOnConnectionFailure lets OkHttp
        // retry a request on its own after certain connection problems.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .addInterceptor(loggingInterceptor)
            .retryOnConnectionFailure(true)
            .build()
    }

    @Provides
    @Named("cached")
    fun provideCachedHttpClient(
        context: Context,
        interceptor: Interceptor
    ): OkHttpClient {
        // 10 * 1024 * 1024 = 10,485,760 bytes, computed as an Int and then widened. The cache sits
        // under cacheDir/http_cache, which the system may clear when storage runs low.
        val cacheSize = (10 * 1024 * 1024).toLong() // 10 MiB 
        val cache = Cache(File(context.cacheDir, "http_cache"), cacheSize)
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .addInterceptor(loggingInterceptor)
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * installationId is requested as an unqualified String, so any other unqualified String
     * binding in the graph would collide with it as a duplicate binding.
     */
    @Provides
    fun provideAuthInterceptor(appUser: AppUser, installationId: String): Interceptor {
        return ApiTokenInterceptor(appUser, this, installationId)
    }

    @Provides
    fun provideMotoApi(retrofit: Retrofit): MotoEndpoint {
        return retrofit.create(MotoEndpoint::class.java)
    }

    @Provides
    fun provideVehicleNodeMapper(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider,
        permissionBaseDao: PermissionNodeMapper
    ): VehicleNodeMapper {
        return VehicleNodeMapper(appKeyProvider, userInfoProvider, permissionBaseDao)
    }

    @Provides
    fun provideAccountApi(retrofit: Retrofit): AccountEndpoint {
        return retrofit.create(AccountEndpoint::class.java)
    }

    @Provides
    @Named("default")
    fun provideDefaultHttpClient(
        interceptor: Interceptor
    ): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .addInterceptor(loggingInterceptor)
            .retryOnConnectionFailure(true)
            .build()
    }

    @Provides
    fun provideVehicleTorraTroCodec(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider
    ): VehicleTorraTroCodec {
        return VehicleTorraTroCodec(appKeyProvider, userInfoProvider)
    }

    @Provides
    fun provideBillingApi(retrofit: Retrofit): PurchaseEndpoint {
        return retrofit.create(PurchaseEndpoint::class.java)
    }

    /**
     * Goes through provideRoomDatabase, so the DAO belongs to whichever database is cached at
     * injection time. A DAO obtained before a user change stays tied to the database it came from.
     */
    @Provides
    fun provideDebugLogDao(roomDatabaseImpl: RoomDatabaseImpl): DebugLogDao {
        return roomDatabaseImpl.debugLogDao()
    }

    @Provides
    fun provideUserVehicleBaseDao(): UserVehicleBaseDao {
        return UserVehicleBaseDao()
    }

    @Provides
    fun provideVehicleRecordMapper(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider,
        permissionBaseDao: PermissionNodeMapper
    ): VehicleRecordMapper {
        return VehicleRecordMapper(
            appKeyProvider,
            userInfoProvider,
            permissionBaseDao
        )
    }

    @Provides
    fun provideCreatedFillMapper(
        appKeyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider
    ): CreatedFillMapper {
        return CreatedFillMapper(appKeyProvider, userInfoProvider)
    }

    @Provides
    fun provideUserInterceptor(appUser: AppUser): FirebaseInterceptor {
        // Passes this module instance to the interceptor along with the user. Typed as itself: the
        // qualifiers that kept it apart from provideAuthInterceptor are lost, so Interceptor names
        // the backend's interceptor alone.
        return FirebaseInterceptor(appUser, this)
    }
}
