package app.gasstation

import app.trip3.RoomDao
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

/**
 * The Room rows of the saved places' properties (TorraTroPropRoomStore).
 */
interface TorraTroPropLocalStore : RoomDao<TorraTroProp>
