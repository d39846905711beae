/*
 * Declares the app's Room database: the thirteen entity classes that become its tables, and one
 * abstract accessor per DAO. Room generates the concrete subclass and the accessor bodies at build
 * time. Callers get a DAO from the database instance and run their queries through it.
 */
package pl.taltaza.motolog.app.dal.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import java.io.Serializable;

import app.location3.StaticTorraTroRoom;

import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup;
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookupDao;
import pl.taltaza.motolog.app.dal.room.bill.BillRoom;
import pl.taltaza.motolog.app.dal.room.bill.BillRoomDao;
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLog;
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLogDao;
import pl.taltaza.motolog.app.dal.room.fill.FillRoom;
import pl.taltaza.motolog.app.dal.room.fill.FillRoomDao;
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom;
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoomDao;
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom;
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoomDao;
import pl.taltaza.motolog.app.dal.room.staticmotolocation.StaticTorraTroRoomDao;
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified;
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModifiedDao;
import pl.taltaza.motolog.app.dal.room.trip.TripRoom;
import pl.taltaza.motolog.app.dal.room.trip.TripRoomDao;
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom;
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoomDao;
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment;
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachmentDao;
import pl.taltaza.motolog.app.firebase.trip.TripForUpload;
import pl.taltaza.motolog.app.firebase.trip.TripForUploadDao;
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord;
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoordDao;

/**
 * Any change to an entity's columns, or to this entity list, needs the version raised above 11
 * together with a migration or a destructive fallback on the builder. Otherwise Room fails when it
 * opens an existing database. exportSchema writes each version's schema as JSON when a schema
 * location is set in the build configuration.
 */
@Database(entities = {
        RoomTripCoord.class,
        TripForUpload.class,
        LocalAttachment.class,
        TripRoom.class,
        FillRoom.class,
        BillRoom.class,
        ReminderRoom.class,
        StaticTorraTroRoom.class,
        VehicleTorraTroRoom.class,
        SyncModified.class,
        TorraTroPropRoom.class,
        AddressLookup.class,
        DebugLog.class
}, version = 11, exportSchema = true)
public abstract class RoomDatabaseImpl extends RoomDatabase implements Serializable {

    // Each accessor returns the DAO that Room generated for it. Room checks every DAO's queries at
    // build time against the tables of the entities listed above.
    abstract public RoomTripCoordDao tripCoordDao();

    abstract public LocalAttachmentDao localAttachmentDao();

    abstract public StaticTorraTroRoomDao staticTorraTroRoomDao();

    abstract public TripRoomDao tripRoomDao();

    abstract public FillRoomDao fillRoomDao();

    abstract public BillRoomDao billRoomDao();

    abstract public ReminderRoomDao reminderRoomDao();

    abstract public VehicleTorraTroRoomDao vehicleTorraTroRoomDao();

    abstract public TripForUploadDao tripForUploadDao();

    abstract public SyncModifiedDao syncModifiedDao();

    abstract public TorraTroPropRoomDao torraTroPropRoomDao();

    abstract public AddressLookupDao addressLookupDao();

    abstract public DebugLogDao debugLogDao();
}
