/*
 * Serializable type constructed from the distance and time unit symbols of a speed.
 */
package app.stats

import java.io.Serializable

class SpeedUnits(speedDistanceUnitSymbol: String, speedTimeUnitSymbol: String) : Serializable
