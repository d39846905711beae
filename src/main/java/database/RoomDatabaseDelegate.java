/*
 * Defines and checks the SQLite schema behind the app's Room database: thirteen entity tables plus
 * Room's own bookkeeping table. RoomOpenHelper drives the class. It calls createAllTables and then
 * onCreate for a new file. When the stored version differs, it calls onPreMigrate, its migrations,
 * onValidateSchema and onPostMigrate, or dropAllTables and then createAllTables for a destructive
 * rebuild. It calls onOpen once the file is ready. The only shared state is the owning database
 * object: dropAllTables, onCreate and onOpen forward to its callback list, and onOpen also hands
 * it the opened handle. createAllTables, dropAllTables and onValidateSchema must name the same
 * tables, columns and indexes, or a freshly built file fails its own validation.
 */
package database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl_Impl;

/**
 * Schema delegate tied to one owning database object; it keeps no state of its own beyond that
 * reference.
 */
public final class RoomDatabaseDelegate extends RoomOpenHelper.Delegate {
    /**
     * Assigned once in the constructor; the lifecycle methods read its callback list, and onOpen
     * gives it the open database handle.
     */
    public final RoomDatabaseImpl_Impl roomDatabase;

    public RoomDatabaseDelegate(RoomDatabaseImpl_Impl roomDatabase) {
        // Hands schema version 11 to the base delegate, which the helper compares with the version
        // stored in the file to choose between creating, migrating or just opening. Changing any
        // table below without raising it leaves installed files with a schema Room rejects when
        // opening.
        super(11);
        this.roomDatabase = roomDatabase;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this against a file that already holds some
     * of these tables skips them instead of failing. An existing table of a different shape is
     * left untouched; only onValidateSchema would notice it. Each index is created right after its
     * table because CREATE INDEX needs the table to exist.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after
        // deletes. vehicleId and tripId are the only nullable key-like columns in the schema, and
        // validation expects them nullable.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `RoomTripCoord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleId` TEXT, `tripId` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `time` INTEGER NOT NULL, `accuracy` REAL NOT NULL, `speed` REAL NOT NULL)");
        // Lets queries that filter on a trip avoid a full scan of what may be many coordinate
        // rows.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_RoomTripCoord_tripId` ON `RoomTripCoord` (`tripId`)");
        // A separate index on time serves range or ordering queries by timestamp independently of
        // trip.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_RoomTripCoord_time` ON `RoomTripCoord` (`time`)");
        // Holds only nullable text columns besides its generated id and has no index, so any
        // lookup by trip or vehicle scans the table.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `TripForUpload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `vehicleId` TEXT, `tripId` TEXT)");
        // Keyed by the text fileId, so inserting a second row with the same fileId violates the
        // primary key. isLocal and uploadStatus are INTEGER because SQLite has no boolean or enum
        // type. originalPath is the only nullable column.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `LocalAttachment` (`fileId` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modelId` TEXT NOT NULL, `attachmentType` INTEGER NOT NULL, `originalPath` TEXT, `isLocal` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, PRIMARY KEY(`fileId`))");
        // This four-column shape is shared by FillRoom, BillRoom, ReminderRoom and
        // TorraTroPropRoom: a text id as sole key, an owning vehicleId, an integer modified value
        // and the record payload in one text column.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `TripRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The composite index serves filtering by vehicle with ordering or ranges on modified. The
        // single-column index on vehicleId is also listed in onValidateSchema, so removing either
        // name here alone makes validation fail.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_TripRoom_vehicleId_modified` ON `TripRoom` (`vehicleId`, `modified`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_TripRoom_vehicleId` ON `TripRoom` (`vehicleId`)");
        // Same shape and index pair as TripRoom, under FillRoom-specific index names that
        // validation checks by name.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `FillRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_FillRoom_vehicleId_modified` ON `FillRoom` (`vehicleId`, `modified`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_FillRoom_vehicleId` ON `FillRoom` (`vehicleId`)");
        // Same shape and index pair as TripRoom, with BillRoom-specific index names.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `BillRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_BillRoom_vehicleId_modified` ON `BillRoom` (`vehicleId`, `modified`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_BillRoom_vehicleId` ON `BillRoom` (`vehicleId`)");
        // Same shape as TripRoom; its two indexes follow.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ReminderRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_ReminderRoom_vehicleId_modified` ON `ReminderRoom` (`vehicleId`, `modified`)");
        // VehicleTorraTroRoom is keyed on the pair (id, vehicleId), so the same id may occur
        // once per vehicle; the other id tables use id alone.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_ReminderRoom_vehicleId` ON `ReminderRoom` (`vehicleId`)");
        // Has no vehicleId and is keyed by id alone. The coordinates are stored twice: as REAL
        // lat/lng and as TEXT latShort/lngShort. Only the text pair is indexed, so indexed lookups
        // match exact text values rather than numeric ranges.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `StaticTorraTroRoom` (`id` TEXT NOT NULL, `latShort` TEXT NOT NULL, `lngShort` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `desc` TEXT NOT NULL, `gas` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_StaticTorraTroRoom_latShort_lngShort` ON `StaticTorraTroRoom` (`latShort`, `lngShort`)");
        // Unlike the static table, rows carry modified and a deleted INTEGER flag, and the index
        // is on the REAL lat/lng pair. The order of the key columns decides their primary-key
        // positions, which onValidateSchema checks as 1 for id and 2 for vehicleId.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `VehicleTorraTroRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `desc` TEXT NOT NULL, `gas` INTEGER NOT NULL, PRIMARY KEY(`id`, `vehicleId`))");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_VehicleTorraTroRoom_lat_lng` ON `VehicleTorraTroRoom` (`lat`, `lng`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_VehicleTorraTroRoom_vehicleId` ON `VehicleTorraTroRoom` (`vehicleId`)");
        // One row per vehicleId and entityType pair; writing a second row for the same pair
        // conflicts on the primary key. Each row stores a single modified value.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SyncModified` (`vehicleId` TEXT NOT NULL, `entityType` TEXT NOT NULL, `modified` INTEGER NOT NULL, PRIMARY KEY(`vehicleId`, `entityType`))");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_SyncModified_vehicleId_entityType` ON `SyncModified` (`vehicleId`, `entityType`)");
        // Same four-column shape and index pair as TripRoom.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `TorraTroPropRoom` (`id` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `modified` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_TorraTroPropRoom_vehicleId_modified` ON `TorraTroPropRoom` (`vehicleId`, `modified`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_TorraTroPropRoom_vehicleId` ON `TorraTroPropRoom` (`vehicleId`)");
        // Every column belongs to the primary key, so a row is nothing but its key. Storing the
        // same six values twice conflicts, while rows differing in any one value coexist; for
        // example, the same trip and pause with onlyLocal 0 and with onlyLocal 1 are two rows.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `AddressLookup` (`vehicleId` TEXT NOT NULL, `tripId` TEXT NOT NULL, `pauseId` TEXT NOT NULL, `startLocation` INTEGER NOT NULL, `endLocation` INTEGER NOT NULL, `onlyLocal` INTEGER NOT NULL, PRIMARY KEY(`vehicleId`, `tripId`, `pauseId`, `startLocation`, `endLocation`, `onlyLocal`))");
        // Log rows get generated ids; the timestamp index lets them be read in time order or
        // pruned by age without a scan.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `DebugLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `logLevel` INTEGER NOT NULL, `message` TEXT NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_DebugLog_timestamp` ON `DebugLog` (`timestamp`)");
        // Room's bookkeeping table, created alongside the entity tables and not dropped by
        // dropAllTables.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id means repeated runs overwrite the single row instead of
        // adding more. Room compares the stored identity hash with the one it expects on open, and
        // a mismatch signals a schema change without a version change.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59a9145dc2dd61443f3de101f025a607')");
    }

    /**
     * Drops the thirteen entity tables with IF EXISTS, so tables already missing are skipped;
     * SQLite drops each table's indexes with it. room_master_table survives, and the next
     * createAllTables overwrites its row.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `RoomTripCoord`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `TripForUpload`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `LocalAttachment`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `TripRoom`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `FillRoom`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `BillRoom`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ReminderRoom`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `StaticTorraTroRoom`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `VehicleTorraTroRoom`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SyncModified`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `TorraTroPropRoom`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AddressLookup`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `DebugLog`");
        // Callbacks run only after all drops. A null list means none are registered and the loop
        // is skipped; each callback receives the same handle.
        List list = this.roomDatabase.callbacks();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Runs after createAllTables on a brand-new file. It creates nothing itself and only forwards
     * to each registered callback's onCreate.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        List list = this.roomDatabase.callbacks();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Runs each time the file is opened, after any creation or migration has finished.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        RoomDatabaseImpl_Impl roomDatabaseImpl_Impl = this.roomDatabase;
        // The owner must hold the handle before invalidation tracking is set up and before
        // callbacks run, so anything they do through the owner sees this connection.
        roomDatabaseImpl_Impl.setDatabase(supportSQLiteDatabase);
        roomDatabaseImpl_Impl.initInvalidationTracker(supportSQLiteDatabase);
        // Callbacks run last, after the owner is wired up, so their onOpen sees a ready instance.
        List list = roomDatabaseImpl_Impl.callbacks();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Nothing is done after migration; createAllTables defines no full-text tables whose sync
     * triggers would need restoring.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    /**
     * Runs before migrations. It removes the triggers Room uses to keep full-text tables in sync,
     * so migration SQL can reshape tables without those triggers firing.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    /**
     * Checks each of the thirteen tables in creation order. For each one, it builds the expected
     * TableInfo from the same columns and indexes used in createAllTables and reads the actual one
     * from the open file through TableInfo.read. It returns a failure at the first mismatch,
     * naming the table and its entity class with both descriptions. Tables after a mismatch are
     * not checked. The helper treats a failed result as a failed migration.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Column arguments are name, declared type, NOT NULL flag, position in the primary key (0
        // means not in the key), and default value. The map capacity matches the column count: 8
        // here.
        HashMap hashMap = new HashMap(8);
        // The sole key column, so its position is 1.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // notNull false mirrors the nullable TEXT declaration in createAllTables; declaring it NOT
        // NULL there without changing this would fail validation.
        hashMap.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", false, 0, null, 1));
        hashMap.put("tripId", new TableInfo.Column("tripId", "TEXT", false, 0, null, 1));
        hashMap.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        hashMap.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        hashMap.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        hashMap.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
        hashMap.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
        // No table in this schema declares foreign keys, so each expected foreign-key set is
        // empty.
        HashSet foreignKeys = new HashSet(0);
        HashSet hashSet = new HashSet(2);
        // Index arguments are name, unique flag, column list and one sort order per column. Both
        // indexes here are non-unique, single-column and ascending.
        hashSet.add(new TableInfo.Index("index_RoomTripCoord_tripId", false, Arrays.asList("tripId"), Arrays.asList("ASC")));
        hashSet.add(new TableInfo.Index("index_RoomTripCoord_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
        TableInfo tableInfo = new TableInfo("RoomTripCoord", hashMap, foreignKeys, hashSet);
        // Reads the table as it exists in the file, including its columns, foreign keys and
        // indexes.
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "RoomTripCoord");
        // For example, if the file's RoomTripCoord lacked index_RoomTripCoord_time, the index sets
        // would differ and this branch would return a failure carrying the expected and found
        // descriptions.
        if (!tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(false, "RoomTripCoord(pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        // Four columns, and only the generated id is NOT NULL.
        HashMap hashMap2 = new HashMap(4);
        hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap2.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        hashMap2.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", false, 0, null, 1));
        hashMap2.put("tripId", new TableInfo.Column("tripId", "TEXT", false, 0, null, 1));
        HashSet foreignKeys2 = new HashSet(0);
        // Expects no indexes on this table.
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo2 = new TableInfo("TripForUpload", hashMap2, foreignKeys2, hashSet2);
        TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "TripForUpload");
        if (!tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(false, "TripForUpload(pl.taltaza.motolog.app.firebase.trip.TripForUpload).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
        }
        // Seven columns, with fileId as the key at position 1 and originalPath the only nullable
        // one.
        HashMap hashMap3 = new HashMap(7);
        hashMap3.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1, null, 1));
        hashMap3.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 0, null, 1));
        hashMap3.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 0, null, 1));
        hashMap3.put("attachmentType", new TableInfo.Column("attachmentType", "INTEGER", true, 0, null, 1));
        hashMap3.put("originalPath", new TableInfo.Column("originalPath", "TEXT", false, 0, null, 1));
        hashMap3.put("isLocal", new TableInfo.Column("isLocal", "INTEGER", true, 0, null, 1));
        hashMap3.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys3 = new HashSet(0);
        HashSet hashSet3 = new HashSet(0);
        TableInfo tableInfo3 = new TableInfo("LocalAttachment", hashMap3, foreignKeys3, hashSet3);
        TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "LocalAttachment");
        if (!tableInfo3.equals(read3)) {
            return new RoomOpenHelper.ValidationResult(false, "LocalAttachment(pl.taltaza.motolog.app.firebase.attachment.LocalAttachment).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
        }
        // Mirrors the TripRoom statements in createAllTables: text id as the key, three NOT NULL
        // columns and the two vehicle indexes.
        HashMap hashMap4 = new HashMap(4);
        hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap4.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 0, null, 1));
        hashMap4.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
        hashMap4.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        HashSet foreignKeys4 = new HashSet(0);
        HashSet hashSet4 = new HashSet(2);
        // Column order inside the list matters: vehicleId first, then modified, each ascending, as
        // in the CREATE INDEX statement.
        hashSet4.add(new TableInfo.Index("index_TripRoom_vehicleId_modified", false, Arrays.asList("vehicleId", "modified"), Arrays.asList("ASC", "ASC")));
        hashSet4.add(new TableInfo.Index("index_TripRoom_vehicleId", false, Arrays.asList("vehicleId"), Arrays.asList("ASC")));
        TableInfo tableInfo4 = new TableInfo("TripRoom", hashMap4, foreignKeys4, hashSet4);
        TableInfo read4 = TableInfo.read(supportSQLiteDatabase, "TripRoom");
        if (!tableInfo4.equals(read4)) {
            return new RoomOpenHelper.ValidationResult(false, "TripRoom(pl.taltaza.motolog.app.dal.room.trip.TripRoom).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
        }
        // Same expectations as TripRoom, under FillRoom's names.
        HashMap hashMap5 = new HashMap(4);
        hashMap5.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap5.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 0, null, 1));
        hashMap5.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
        hashMap5.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        HashSet foreignKeys5 = new HashSet(0);
        HashSet hashSet5 = new HashSet(2);
        hashSet5.add(new TableInfo.Index("index_FillRoom_vehicleId_modified", false, Arrays.asList("vehicleId", "modified"), Arrays.asList("ASC", "ASC")));
        hashSet5.add(new TableInfo.Index("index_FillRoom_vehicleId", false, Arrays.asList("vehicleId"), Arrays.asList("ASC")));
        TableInfo tableInfo5 = new TableInfo("FillRoom", hashMap5, foreignKeys5, hashSet5);
        TableInfo read5 = TableInfo.read(supportSQLiteDatabase, "FillRoom");
        if (!tableInfo5.equals(read5)) {
            return new RoomOpenHelper.ValidationResult(false, "FillRoom(pl.taltaza.motolog.app.dal.room.fill.FillRoom).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5);
        }
        // Same expectations as TripRoom, under BillRoom's names.
        HashMap hashMap6 = new HashMap(4);
        hashMap6.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap6.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 0, null, 1));
        hashMap6.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
        hashMap6.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        HashSet foreignKeys6 = new HashSet(0);
        HashSet hashSet6 = new HashSet(2);
        hashSet6.add(new TableInfo.Index("index_BillRoom_vehicleId_modified", false, Arrays.asList("vehicleId", "modified"), Arrays.asList("ASC", "ASC")));
        hashSet6.add(new TableInfo.Index("index_BillRoom_vehicleId", false, Arrays.asList("vehicleId"), Arrays.asList("ASC")));
        TableInfo tableInfo6 = new TableInfo("BillRoom", hashMap6, foreignKeys6, hashSet6);
        TableInfo read6 = TableInfo.read(supportSQLiteDatabase, "BillRoom");
        if (!tableInfo6.equals(read6)) {
            return new RoomOpenHelper.ValidationResult(false, "BillRoom(pl.taltaza.motolog.app.dal.room.bill.BillRoom).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6);
        }
        // Same expectations as TripRoom, under ReminderRoom's names.
        HashMap hashMap7 = new HashMap(4);
        hashMap7.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap7.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 0, null, 1));
        hashMap7.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
        hashMap7.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        HashSet foreignKeys7 = new HashSet(0);
        HashSet hashSet7 = new HashSet(2);
        hashSet7.add(new TableInfo.Index("index_ReminderRoom_vehicleId_modified", false, Arrays.asList("vehicleId", "modified"), Arrays.asList("ASC", "ASC")));
        hashSet7.add(new TableInfo.Index("index_ReminderRoom_vehicleId", false, Arrays.asList("vehicleId"), Arrays.asList("ASC")));
        TableInfo tableInfo7 = new TableInfo("ReminderRoom", hashMap7, foreignKeys7, hashSet7);
        TableInfo read7 = TableInfo.read(supportSQLiteDatabase, "ReminderRoom");
        if (!tableInfo7.equals(read7)) {
            return new RoomOpenHelper.ValidationResult(false, "ReminderRoom(pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7);
        }
        // Eight NOT NULL columns, with only id in the key.
        HashMap hashMap8 = new HashMap(8);
        hashMap8.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap8.put("latShort", new TableInfo.Column("latShort", "TEXT", true, 0, null, 1));
        hashMap8.put("lngShort", new TableInfo.Column("lngShort", "TEXT", true, 0, null, 1));
        hashMap8.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        hashMap8.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        hashMap8.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap8.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, 1));
        hashMap8.put("gas", new TableInfo.Column("gas", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys8 = new HashSet(0);
        HashSet hashSet8 = new HashSet(1);
        // The expected index is on the text coordinate pair, not the REAL lat and lng.
        hashSet8.add(new TableInfo.Index("index_StaticTorraTroRoom_latShort_lngShort", false, Arrays.asList("latShort", "lngShort"), Arrays.asList("ASC", "ASC")));
        TableInfo tableInfo8 = new TableInfo("StaticTorraTroRoom", hashMap8, foreignKeys8, hashSet8);
        TableInfo read8 = TableInfo.read(supportSQLiteDatabase, "StaticTorraTroRoom");
        if (!tableInfo8.equals(read8)) {
            return new RoomOpenHelper.ValidationResult(false, "StaticTorraTroRoom(pl.taltaza.motolog.app.dal.room.staticmotolocation.StaticTorraTroRoom).\n Expected:\n" + tableInfo8 + "\n Found:\n" + read8);
        }
        // Nine columns, with no nullable ones.
        HashMap hashMap9 = new HashMap(9);
        hashMap9.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // Position 2 reflects vehicleId being second in PRIMARY KEY(id, vehicleId); swapping the
        // key order in the CREATE statement would swap these positions and fail validation.
        hashMap9.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 2, null, 1));
        hashMap9.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
        hashMap9.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        hashMap9.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        hashMap9.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        hashMap9.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap9.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, 1));
        hashMap9.put("gas", new TableInfo.Column("gas", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys9 = new HashSet(0);
        HashSet hashSet9 = new HashSet(2);
        hashSet9.add(new TableInfo.Index("index_VehicleTorraTroRoom_lat_lng", false, Arrays.asList("lat", "lng"), Arrays.asList("ASC", "ASC")));
        hashSet9.add(new TableInfo.Index("index_VehicleTorraTroRoom_vehicleId", false, Arrays.asList("vehicleId"), Arrays.asList("ASC")));
        TableInfo tableInfo9 = new TableInfo("VehicleTorraTroRoom", hashMap9, foreignKeys9, hashSet9);
        TableInfo read9 = TableInfo.read(supportSQLiteDatabase, "VehicleTorraTroRoom");
        if (!tableInfo9.equals(read9)) {
            return new RoomOpenHelper.ValidationResult(false, "VehicleTorraTroRoom(pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom).\n Expected:\n" + tableInfo9 + "\n Found:\n" + read9);
        }
        // The positions, vehicleId 1 and entityType 2, follow the composite key order; modified is
        // outside the key.
        HashMap hashMap10 = new HashMap(3);
        hashMap10.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 1, null, 1));
        hashMap10.put("entityType", new TableInfo.Column("entityType", "TEXT", true, 2, null, 1));
        hashMap10.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys10 = new HashSet(0);
        HashSet hashSet10 = new HashSet(1);
        // The index covers the same two columns as the key and must still be present by this exact
        // name.
        hashSet10.add(new TableInfo.Index("index_SyncModified_vehicleId_entityType", false, Arrays.asList("vehicleId", "entityType"), Arrays.asList("ASC", "ASC")));
        TableInfo tableInfo10 = new TableInfo("SyncModified", hashMap10, foreignKeys10, hashSet10);
        TableInfo read10 = TableInfo.read(supportSQLiteDatabase, "SyncModified");
        if (!tableInfo10.equals(read10)) {
            return new RoomOpenHelper.ValidationResult(false, "SyncModified(pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified).\n Expected:\n" + tableInfo10 + "\n Found:\n" + read10);
        }
        // Same expectations as TripRoom, under TorraTroPropRoom's names.
        HashMap hashMap11 = new HashMap(4);
        hashMap11.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap11.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 0, null, 1));
        hashMap11.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
        hashMap11.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        HashSet foreignKeys11 = new HashSet(0);
        HashSet hashSet11 = new HashSet(2);
        hashSet11.add(new TableInfo.Index("index_TorraTroPropRoom_vehicleId_modified", false, Arrays.asList("vehicleId", "modified"), Arrays.asList("ASC", "ASC")));
        hashSet11.add(new TableInfo.Index("index_TorraTroPropRoom_vehicleId", false, Arrays.asList("vehicleId"), Arrays.asList("ASC")));
        TableInfo tableInfo11 = new TableInfo("TorraTroPropRoom", hashMap11, foreignKeys11, hashSet11);
        TableInfo read11 = TableInfo.read(supportSQLiteDatabase, "TorraTroPropRoom");
        if (!tableInfo11.equals(read11)) {
            return new RoomOpenHelper.ValidationResult(false, "TorraTroPropRoom(pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom).\n Expected:\n" + tableInfo11 + "\n Found:\n" + read11);
        }
        // All six columns carry key positions 1 through 6 in the order of the PRIMARY KEY clause,
        // so reordering that clause changes every position checked here.
        HashMap hashMap12 = new HashMap(6);
        hashMap12.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 1, null, 1));
        hashMap12.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 2, null, 1));
        hashMap12.put("pauseId", new TableInfo.Column("pauseId", "TEXT", true, 3, null, 1));
        hashMap12.put("startLocation", new TableInfo.Column("startLocation", "INTEGER", true, 4, null, 1));
        hashMap12.put("endLocation", new TableInfo.Column("endLocation", "INTEGER", true, 5, null, 1));
        hashMap12.put("onlyLocal", new TableInfo.Column("onlyLocal", "INTEGER", true, 6, null, 1));
        HashSet foreignKeys12 = new HashSet(0);
        // Expects no named indexes; the composite key needs none here.
        HashSet hashSet12 = new HashSet(0);
        TableInfo tableInfo12 = new TableInfo("AddressLookup", hashMap12, foreignKeys12, hashSet12);
        TableInfo read12 = TableInfo.read(supportSQLiteDatabase, "AddressLookup");
        if (!tableInfo12.equals(read12)) {
            return new RoomOpenHelper.ValidationResult(false, "AddressLookup(pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup).\n Expected:\n" + tableInfo12 + "\n Found:\n" + read12);
        }
        // Four NOT NULL columns, with the generated id as the key.
        HashMap hashMap13 = new HashMap(4);
        hashMap13.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap13.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        hashMap13.put("logLevel", new TableInfo.Column("logLevel", "INTEGER", true, 0, null, 1));
        hashMap13.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        HashSet foreignKeys13 = new HashSet(0);
        HashSet hashSet13 = new HashSet(1);
        hashSet13.add(new TableInfo.Index("index_DebugLog_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
        TableInfo tableInfo13 = new TableInfo("DebugLog", hashMap13, foreignKeys13, hashSet13);
        TableInfo read13 = TableInfo.read(supportSQLiteDatabase, "DebugLog");
        if (!tableInfo13.equals(read13)) {
            return new RoomOpenHelper.ValidationResult(false, "DebugLog(pl.taltaza.motolog.app.dal.room.debuglog.DebugLog).\n Expected:\n" + tableInfo13 + "\n Found:\n" + read13);
        }
        // Reached only when all thirteen tables matched; success carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
