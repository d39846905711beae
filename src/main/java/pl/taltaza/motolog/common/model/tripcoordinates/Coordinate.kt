/*
 * Holds one recorded position with its timestamp and accuracy; every field defaults to zero.
 */
package pl.taltaza.motolog.common.model.tripcoordinates

import pl.taltaza.motolog.common.dal.Model

data class Coordinate(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var timestamp: Long = 0L,
    var accuracy: Float = 0f
): Model
