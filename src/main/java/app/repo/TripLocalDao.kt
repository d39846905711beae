package app.repo

import app.trip3.RoomDao
import pl.taltaza.motolog.common.model.trip.Trip

/**
 * The Room rows of trips (TripRoomDataSource).
 */
interface TripLocalDao : RoomDao<Trip>
