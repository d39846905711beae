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
) : Serializable {
    /** The fuel used per distance unit of the segment this entry closes (FillDetRowFactory), its cost per distance and its cost per distance at the segment's average price. */
    val consumption: Double get() = economy
    val cashConsumption: Double get() = priceEconomy
    val defaultCurrencyCashConsumption: Double get() = priceEconomyAll
}
