/*
 * Supplies the SQL and the argument binding that Room's insertion adapter needs for twelve entity
 * tables, chosen by one kind number. The base EntityInsertionAdapter asks createQuery() for the
 * statement text and then calls bind() once for each entity being inserted. The kind is fixed at
 * construction, so one instance always produces the same statement and casts its input to the same
 * class. Each statement is INSERT OR REPLACE, so a row that collides on a key is deleted and the
 * new one is written in its place.
 */
package dispatch;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import pl.taltaza.motolog.app.firebase.trip.TripForUpload;
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord;
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup;
import pl.taltaza.motolog.app.dal.room.bill.BillRoom;
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLog;
import pl.taltaza.motolog.app.dal.room.fill.FillRoom;
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom;
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom;
import app.location3.StaticTorraTroRoom;
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified;
import pl.taltaza.motolog.app.dal.room.trip.TripRoom;
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom;

/**
 * Insertion adapter shared by the Room entities (INSERT OR REPLACE, as every DAO's @Insert asks);
 * {@code kind} selects the entity, numbered as the DAO implementations construct it.
 */
public final class EntityInsertAdapter extends EntityInsertionAdapter {
    /**
     * Fixed for the life of the adapter. createQuery() and bind() switch on the same value, so the
     * SQL column order and the bound positions always come from matching cases. Example: kind 4
     * gives the DebugLog statement, and bind then casts obj to DebugLog.
     */
    public final int kind;

    /**
     * The database is handed to the base adapter, which compiles and reuses the statement. The
     * kind is not checked here; a bad value fails only when the statement is first needed.
     */
    public EntityInsertAdapter(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    /**
     * Returns the text of the statement that the base class compiles. The order of the columns in
     * each string fixes the 1-based indexes used by the matching case in bind().
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id.
                // Example: an entity with id 0 is stored as a new row, while one with id 12
                // replaces row 12.
                return "INSERT OR REPLACE INTO `TripForUpload` (`id`,`userId`,`vehicleId`,`tripId`) VALUES (nullif(?, 0),?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `RoomTripCoord` (`id`,`vehicleId`,`tripId`,`latitude`,`longitude`,`time`,`accuracy`,`speed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 2:
                // There is no id column here. Any REPLACE collision depends on whatever key the
                // AddressLookup table declares over these columns.
                return "INSERT OR REPLACE INTO `AddressLookup` (`vehicleId`,`tripId`,`pauseId`,`startLocation`,`endLocation`,`onlyLocal`) VALUES (?,?,?,?,?,?)";
            case 3:
                // Here the id is bound as given, with no nullif, so the caller supplies it. The
                // same holds for cases 5, 6, 7 and 10, which use the same four-column layout.
                return "INSERT OR REPLACE INTO `BillRoom` (`id`,`vehicleId`,`modified`,`data`) VALUES (?,?,?,?)";
            case 4:
                // Like case 0, an id of 0 becomes NULL and gets an auto-assigned row id; any other
                // value overwrites the row with that id.
                return "INSERT OR REPLACE INTO `DebugLog` (`id`,`timestamp`,`logLevel`,`message`) VALUES (nullif(?, 0),?,?,?)";
            case 5:
                return "INSERT OR REPLACE INTO `FillRoom` (`id`,`vehicleId`,`modified`,`data`) VALUES (?,?,?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `TorraTroPropRoom` (`id`,`vehicleId`,`modified`,`data`) VALUES (?,?,?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `ReminderRoom` (`id`,`vehicleId`,`modified`,`data`) VALUES (?,?,?,?)";
            case 8:
                // The id is bound as given; lat and lng are stored as reals, and gas as an integer
                // flag.
                return "INSERT OR REPLACE INTO `StaticTorraTroRoom` (`id`,`latShort`,`lngShort`,`lat`,`lng`,`name`,`desc`,`gas`) VALUES (?,?,?,?,?,?,?,?)";
            case 9:
                // No id column; a later write for the same key replaces the earlier modified
                // value, as far as the table's key covers vehicleId and entityType.
                return "INSERT OR REPLACE INTO `SyncModified` (`vehicleId`,`entityType`,`modified`) VALUES (?,?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `TripRoom` (`id`,`vehicleId`,`modified`,`data`) VALUES (?,?,?,?)";
            case 11:
                // Nine placeholders, in the order that case 11 of bind() fills them, from 1 (id)
                // to 9 (gas).
                return "INSERT OR REPLACE INTO `VehicleTorraTroRoom` (`id`,`vehicleId`,`modified`,`deleted`,`lat`,`lng`,`name`,`desc`,`gas`) VALUES (?,?,?,?,?,?,?,?,?)";
            default:
                // Any kind outside 0..11 fails here, before any statement is compiled.
                throw new IllegalStateException("unknown entity kind " + this.kind);
        }
    }

    /**
     * Fills the placeholders of the compiled statement for one entity, using the same kind as
     * createQuery(). Indexes are 1-based and must follow that case's column list. obj must be the
     * class named in the case, or the cast throws ClassCastException. Nullable strings go through
     * bindNull, because Android's bindString rejects a null value.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0: {
                TripForUpload tripForUpload = (TripForUpload) obj;
                // A primitive id is bound even when it is 0; the nullif in the SQL is what turns 0
                // into a fresh row.
                statement.bindLong(1, tripForUpload.getId());
                // Each nullable string field is checked on its own, so one null column does not
                // affect the others.
                if (tripForUpload.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, tripForUpload.getUserId());
                }
                if (tripForUpload.getVehicleId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, tripForUpload.getVehicleId());
                }
                if (tripForUpload.getTripId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, tripForUpload.getTripId());
                }
                return;
            }
            case 1: {
                RoomTripCoord roomTripCoord = (RoomTripCoord) obj;
                statement.bindLong(1, roomTripCoord.getId());
                if (roomTripCoord.getVehicleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, roomTripCoord.getVehicleId());
                }
                if (roomTripCoord.getTripId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, roomTripCoord.getTripId());
                }
                // Coordinates, accuracy and speed are bound as doubles, and the time as a long, at
                // positions 4 to 8.
                statement.bindDouble(4, roomTripCoord.getLatitude());
                statement.bindDouble(5, roomTripCoord.getLongitude());
                statement.bindLong(6, roomTripCoord.getTime());
                statement.bindDouble(7, roomTripCoord.getAccuracy());
                statement.bindDouble(8, roomTripCoord.getSpeed());
                return;
            }
            case 2: {
                AddressLookup addressLookup = (AddressLookup) obj;
                if (addressLookup.getVehicleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, addressLookup.getVehicleId());
                }
                if (addressLookup.getTripId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, addressLookup.getTripId());
                }
                if (addressLookup.getPauseId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, addressLookup.getPauseId());
                }
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false; read-back code must compare against 1.
                statement.bindLong(4, addressLookup.getStartLocation() ? 1L : 0L);
                statement.bindLong(5, addressLookup.getEndLocation() ? 1L : 0L);
                statement.bindLong(6, addressLookup.getOnlyLocal() ? 1L : 0L);
                return;
            }
            case 3: {
                BillRoom billRoom = (BillRoom) obj;
                if (billRoom.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, billRoom.getId());
                }
                if (billRoom.getVehicleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, billRoom.getVehicleId());
                }
                // modified is a primitive long, so it is always bound and never NULL.
                statement.bindLong(3, billRoom.getModified());
                if (billRoom.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, billRoom.getData());
                }
                return;
            }
            case 4: {
                DebugLog debugLog = (DebugLog) obj;
                // Bound even when 0; the SQL's nullif then makes the id auto-assigned.
                statement.bindLong(1, debugLog.getId());
                statement.bindLong(2, debugLog.getTimestamp());
                // The int log level is widened to long for binding.
                statement.bindLong(3, debugLog.getLogLevel());
                if (debugLog.getMessage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, debugLog.getMessage());
                }
                return;
            }
            case 5: {
                FillRoom fillRoom = (FillRoom) obj;
                if (fillRoom.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, fillRoom.getId());
                }
                if (fillRoom.getVehicleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, fillRoom.getVehicleId());
                }
                statement.bindLong(3, fillRoom.getModified());
                if (fillRoom.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, fillRoom.getData());
                }
                return;
            }
            case 6: {
                TorraTroPropRoom torraTroPropRoom = (TorraTroPropRoom) obj;
                if (torraTroPropRoom.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, torraTroPropRoom.getId());
                }
                if (torraTroPropRoom.getVehicleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, torraTroPropRoom.getVehicleId());
                }
                statement.bindLong(3, torraTroPropRoom.getModified());
                if (torraTroPropRoom.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, torraTroPropRoom.getData());
                }
                return;
            }
            case 7: {
                ReminderRoom reminderRoom = (ReminderRoom) obj;
                if (reminderRoom.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, reminderRoom.getId());
                }
                if (reminderRoom.getVehicleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, reminderRoom.getVehicleId());
                }
                statement.bindLong(3, reminderRoom.getModified());
                if (reminderRoom.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, reminderRoom.getData());
                }
                return;
            }
            case 8: {
                StaticTorraTroRoom staticTorraTroRoom = (StaticTorraTroRoom) obj;
                if (staticTorraTroRoom.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, staticTorraTroRoom.getId());
                }
                if (staticTorraTroRoom.getLatShort() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, staticTorraTroRoom.getLatShort());
                }
                if (staticTorraTroRoom.getLngShort() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, staticTorraTroRoom.getLngShort());
                }
                // lat and lng are primitives, so they are always bound, unlike latShort and
                // lngShort.
                statement.bindDouble(4, staticTorraTroRoom.getLat());
                statement.bindDouble(5, staticTorraTroRoom.getLng());
                if (staticTorraTroRoom.getName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, staticTorraTroRoom.getName());
                }
                if (staticTorraTroRoom.getDesc() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, staticTorraTroRoom.getDesc());
                }
                // The gas flag is stored as 1 or 0.
                statement.bindLong(8, staticTorraTroRoom.getGas() ? 1L : 0L);
                return;
            }
            case 9: {
                SyncModified syncModified = (SyncModified) obj;
                if (syncModified.getVehicleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, syncModified.getVehicleId());
                }
                if (syncModified.getEntityType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, syncModified.getEntityType());
                }
                // The only non-string column of this entity, and it is always bound.
                statement.bindLong(3, syncModified.getModified());
                return;
            }
            case 10: {
                TripRoom tripRoom = (TripRoom) obj;
                if (tripRoom.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, tripRoom.getId());
                }
                if (tripRoom.getVehicleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, tripRoom.getVehicleId());
                }
                statement.bindLong(3, tripRoom.getModified());
                if (tripRoom.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, tripRoom.getData());
                }
                return;
            }
            case 11: {
                VehicleTorraTroRoom vehicleTorraTroRoom = (VehicleTorraTroRoom) obj;
                if (vehicleTorraTroRoom.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, vehicleTorraTroRoom.getId());
                }
                if (vehicleTorraTroRoom.getVehicleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, vehicleTorraTroRoom.getVehicleId());
                }
                statement.bindLong(3, vehicleTorraTroRoom.getModified());
                // The deleted flag is kept as a stored 1 or 0 rather than the row being removed,
                // so a soft-deleted entry is written like any other.
                statement.bindLong(4, vehicleTorraTroRoom.getDeleted() ? 1L : 0L);
                statement.bindDouble(5, vehicleTorraTroRoom.getLat());
                statement.bindDouble(6, vehicleTorraTroRoom.getLng());
                if (vehicleTorraTroRoom.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, vehicleTorraTroRoom.getName());
                }
                if (vehicleTorraTroRoom.getDesc() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, vehicleTorraTroRoom.getDesc());
                }
                // The last placeholder, matching gas at the end of the case 11 column list.
                statement.bindLong(9, vehicleTorraTroRoom.getGas() ? 1L : 0L);
                return;
            }
            default:
                // Mirrors createQuery(): an unknown kind fails here too, so a bad kind cannot bind
                // into a statement.
                throw new IllegalStateException("unknown entity kind " + this.kind);
        }
    }
}
