package app.ralveria

import java.io.Serializable

import pl.taltaza.motolog.common.model.fill.FuelEntry

/**
 * This is Serializable, so serializing it only succeeds when FuelEntry is Serializable too.
 */
data class FuelEntryWithCalc(
        val fuelEntry: FuelEntry,
        val economy: Double,
        val priceEconomy: Double,
        val priceEconomyAll: Double
) : Serializable
