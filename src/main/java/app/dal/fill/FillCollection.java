package app.dal.fill;

import app.trip3.TripRoomSource;

/**
 * Adds no members; only gives TripRoomSource a name in this package.
 */
public interface FillCollection extends TripRoomSource {
}
