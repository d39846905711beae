/*
 * Pairs a gas-station location with a distance value and holds no logic.
 */
package app.consumers

import pl.taltaza.motolog.common.model.gasstation.TorraTro

class LocationWithDistance(val location: TorraTro, val distance: Double)
