/*
 * Groups the list of recorded coordinates for a trip with an optional vehicle id.
 */
package pl.taltaza.motolog.common.model.tripcoordinates

import pl.taltaza.motolog.common.dal.ModelWithIdImpl

data class TripCoords(
        var vehicleId: String? = null,
        var coords: MutableList<Coordinate> = ArrayList()
): ModelWithIdImpl()
