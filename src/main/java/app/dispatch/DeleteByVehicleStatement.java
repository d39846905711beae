/*
 * Builds the SQL text for a Room shared statement that deletes rows, choosing one of ten fixed
 * DELETE queries from the integer given at construction; most filter by vehicleId, so callers bind
 * that value to the first placeholder.
 */
package app.dispatch;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByVehicleStatement extends SharedSQLiteStatement {
    public final int kind;

    public DeleteByVehicleStatement(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.kind = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Any kind outside 0 to 8, including negatives, falls to the LocalAttachment query; kind 1
        // needs two bound arguments, vehicleId then tripId, and kind 4 takes none and clears the
        // whole table.
        switch (this.kind) {
            case 0:
                return "DELETE FROM TripForUpload WHERE vehicleId = ?";
            case 1:
                return "DELETE FROM RoomTripCoord WHERE vehicleId = ? AND tripId = ?";
            case 2:
                return "DELETE FROM RoomTripCoord WHERE vehicleId = ?";
            case 3:
                return "DELETE FROM BillRoom WHERE vehicleId = ?";
            case 4:
                return "DELETE FROM DebugLog";
            case 5:
                return "DELETE FROM FillRoom WHERE vehicleId = ?";
            case 6:
                return "DELETE FROM TorraTroPropRoom WHERE vehicleId = ?";
            case 7:
                return "DELETE FROM ReminderRoom WHERE vehicleId = ?";
            case 8:
                return "DELETE FROM TripRoom WHERE vehicleId = ?";
            default:
                return "DELETE FROM LocalAttachment WHERE vehicleId = ?";
        }
    }
}
