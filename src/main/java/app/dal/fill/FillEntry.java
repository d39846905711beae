package app.dal.fill;

import app.trip3.RoomDao;

/**
 * Adds no members; only gives RoomDao a name in this package.
 */
public interface FillEntry extends RoomDao {
}
