/*
 * Serializable value holder for the cost-per-distance scale, distance units and label template.
 */
package app.stats

import java.io.Serializable

class CashConsumptionUnits(val scale: Int, val cashConsumptionDistanceUnit: String, val cashConsumptionDistanceUnitWithTimes: String, val cashConsumptionUnitStringTemplate: String) : Serializable
