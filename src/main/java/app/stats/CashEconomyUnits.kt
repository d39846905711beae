/*
 * Serializable value holder for the distance-per-money unit, scale and label template.
 */
package app.stats

import java.io.Serializable

class CashEconomyUnits(val cashEconomyDistanceUnit: String, val scale: Int, val cashEconomyUnitStringTemplate: String) : Serializable
