/*
 * Runs the Room database in memory against the bill and sync-modified DAOs. Each test opens a
 * fresh instance and closes it afterwards. Main-thread queries are allowed so the RxJava streams
 * can be read with blocking calls on the test thread.
 */
package pl.taltaza.motolog.app.dal.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.taltaza.motolog.app.dal.room.bill.BillRoom;
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified;

@RunWith(RobolectricTestRunner.class)
public class RoomDatabaseImplTest {
    private RoomDatabaseImpl db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RoomDatabaseImpl.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void billRowsAreStoredReadAndDeletedByVehicle() {
        db.billRoomDao().insert(new BillRoom("b1", "v1", 10L, "{}"));
        // The same id b1 is inserted again; the read below finds one row with modified 20, so the
        // second insert replaced the first.
        db.billRoomDao().insert(new BillRoom("b1", "v1", 20L, "{\"x\":1}"));
        db.billRoomDao().insert(new BillRoom("b2", "v2", 5L, "{}"));

        // blockingFirst takes the first list the stream emits for the vehicle.
        List<BillRoom> v1 = (List<BillRoom>) db.billRoomDao().items("v1").blockingFirst();
        assertEquals(1, v1.size());
        assertEquals(20L, v1.get(0).getModified());
        // maxModified sees only the surviving v1 row, which gives 20.
        assertEquals(20L, ((Number) db.billRoomDao().maxModified("v1").blockingFirst()).longValue());

        // Deleting by vehicle must leave the v2 row, as checked two lines down.
        db.billRoomDao().deleteByVehicleId("v1");
        assertTrue(((List<?>) db.billRoomDao().items("v1").blockingFirst()).isEmpty());
        assertEquals(1, ((List<?>) db.billRoomDao().items("v2").blockingFirst()).size());
    }

    @Test
    public void syncModifiedKeepsOneRowPerVehicleAndType() {
        db.syncModifiedDao().insert(new SyncModified("v1", "bill", 1L)).blockingAwait();
        // A second row for the same vehicle and type replaces the first, leaving the single value
        // 7.
        db.syncModifiedDao().insert(new SyncModified("v1", "bill", 7L)).blockingAwait();
        List<?> modified = (List<?>) db.syncModifiedDao().modifiedList("v1", "bill").blockingFirst();
        assertEquals(1, modified.size());
        // modifiedList yields the stored modified values, read here as numbers.
        assertEquals(7L, ((Number) modified.get(0)).longValue());
    }
}
