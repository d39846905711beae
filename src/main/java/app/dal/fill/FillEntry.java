/*
 * Binds the generic RoomDao to Fill, giving a fill-typed DAO.
 */
package app.dal.fill;

import app.trip3.RoomDao;
import pl.taltaza.motolog.common.model.fill.Fill;

public interface FillEntry extends RoomDao<Fill> {
}
