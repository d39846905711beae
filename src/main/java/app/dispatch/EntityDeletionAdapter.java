/*
 * Supplies Room with the DELETE query and the argument binding for one of eleven entity tables,
 * both chosen by the same kind value so the placeholders and the bound values stay in step.
 * createQuery returns the statement text, and bind fills its placeholders from the entity passed
 * in, after casting it to the class that kind selects. Room's base adapter uses both when an
 * entity is handed to it for deletion, as the handle call in TripForUploadCallable shows.
 */
package app.dispatch;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.location3.StaticTorraTroRoom;
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup;
import pl.taltaza.motolog.app.dal.room.bill.BillRoom;
import pl.taltaza.motolog.app.dal.room.fill.FillRoom;
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom;
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom;
import pl.taltaza.motolog.app.dal.room.trip.TripRoom;
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom;
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment;
import pl.taltaza.motolog.app.firebase.trip.TripForUpload;
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord;

/**
 * Deletion adapter shared by several Room entities; {@code kind} selects the entity.
 */
public final class EntityDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Fixed at construction; it picks both the query and the binding branch, so the two switches
     * must keep the same numbering.
     */
    public final int kind;

    public EntityDeletionAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.kind = i;
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String createQuery() {
        // Kinds 0 to 9 map to specific tables; any other value, including negatives, selects the
        // LocalAttachment query keyed by fileId. Most tables are keyed by a single id column, but
        // kind 2 matches six AddressLookup columns and kind 9 matches both id and vehicleId.
        switch (this.kind) {
            case 0:
                return "DELETE FROM `TripForUpload` WHERE `id` = ?";
            case 1:
                return "DELETE FROM `RoomTripCoord` WHERE `id` = ?";
            case 2:
                return "DELETE FROM `AddressLookup` WHERE `vehicleId` = ? AND `tripId` = ? AND `pauseId` = ? AND `startLocation` = ? AND `endLocation` = ? AND `onlyLocal` = ?";
            case 3:
                return "DELETE FROM `BillRoom` WHERE `id` = ?";
            case 4:
                return "DELETE FROM `FillRoom` WHERE `id` = ?";
            case 5:
                return "DELETE FROM `TorraTroPropRoom` WHERE `id` = ?";
            case 6:
                return "DELETE FROM `ReminderRoom` WHERE `id` = ?";
            case 7:
                return "DELETE FROM `StaticTorraTroRoom` WHERE `id` = ?";
            case 8:
                return "DELETE FROM `TripRoom` WHERE `id` = ?";
            case 9:
                return "DELETE FROM `VehicleTorraTroRoom` WHERE `id` = ? AND `vehicleId` = ?";
            default:
                return "DELETE FROM `LocalAttachment` WHERE `fileId` = ?";
        }
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        String str;
        switch (this.kind) {
            case 0:
                // TripForUpload and RoomTripCoord have numeric ids bound with bindLong; the other
                // entities have string ids.
                supportSQLiteStatement.bindLong(1, ((TripForUpload) obj).getId());
                return;
            case 1:
                supportSQLiteStatement.bindLong(1, ((RoomTripCoord) obj).getId());
                return;
            case 2:
                AddressLookup addressLookup = (AddressLookup) obj;
                String vehicleId = addressLookup.getVehicleId();
                // Each nullable value goes to bindNull rather than bindString; since SQL's = never
                // holds against NULL, a null key makes the DELETE match no row.
                if (vehicleId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, vehicleId);
                }
                String tripId = addressLookup.getTripId();
                if (tripId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, tripId);
                }
                String pauseId = addressLookup.getPauseId();
                if (pauseId == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, pauseId);
                }
                // Booleans are stored as integers, so true binds 1 and false binds 0; for example
                // startLocation true, endLocation false and onlyLocal false bind 1, 0, 0 to
                // placeholders 4 to 6.
                supportSQLiteStatement.bindLong(4, addressLookup.getStartLocation() ? 1L : 0L);
                supportSQLiteStatement.bindLong(5, addressLookup.getEndLocation() ? 1L : 0L);
                supportSQLiteStatement.bindLong(6, addressLookup.getOnlyLocal() ? 1L : 0L);
                return;
            case 3:
                BillRoom billRoom = (BillRoom) obj;
                String id = billRoom.getId();
                if (id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, id);
                }
                return;
            case 4:
                FillRoom fillRoom = (FillRoom) obj;
                String id2 = fillRoom.getId();
                if (id2 == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, id2);
                }
                return;
            case 5:
                TorraTroPropRoom torraTroPropRoom = (TorraTroPropRoom) obj;
                String id3 = torraTroPropRoom.getId();
                if (id3 == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, id3);
                }
                return;
            case 6:
                // Reuses the id and str locals that other cases declare in the switch's shared
                // scope; each case assigns them before reading, so no value carries over between
                // branches.
                id = ((ReminderRoom) obj).getId();
                if (id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, id);
                }
                return;
            case 7:
                str = ((StaticTorraTroRoom) obj).getId();
                if (str == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, str);
                }
                return;
            case 8:
                id = ((TripRoom) obj).getId();
                if (id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, id);
                }
                return;
            case 9:
                VehicleTorraTroRoom vehicleTorraTroRoom = (VehicleTorraTroRoom) obj;
                // The first placeholder takes the entity id and the second its vehicleId, matching
                // the column order in the kind 9 query.
                String id4 = vehicleTorraTroRoom.getId();
                if (id4 == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, id4);
                }
                id = vehicleTorraTroRoom.getVehicleId();
                if (id == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, id);
                }
                return;
            default:
                // The fallback binds fileId, the only key column of the LocalAttachment query, and
                // treats obj as LocalAttachment for any unlisted kind.
                str = ((LocalAttachment) obj).getFileId();
                if (str == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, str);
                }
                return;
        }
    }
}
