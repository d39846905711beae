/*
 * Binds the generic TripRoomSource to Fill, giving a fill-typed source.
 */
package app.dal.fill;

import app.trip3.TripRoomSource;
import pl.taltaza.motolog.common.model.fill.Fill;

public interface FillCollection extends TripRoomSource<Fill> {
}
