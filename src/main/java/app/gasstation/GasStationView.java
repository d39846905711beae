/*
 * Fixes TripRoomSource's type parameter to TorraTroProp and adds no members.
 */
package app.gasstation;

import app.trip3.TripRoomSource;

public interface GasStationView extends TripRoomSource<pl.taltaza.motolog.common.model.gasstation.TorraTroProp> {
}
