/*
 * Holds a FuelEntryWithCalc together with icon resource ids. For fuel consumption, fuel economy,
 * cash, quantity and price, it also holds a mix of raw Double values and ready-made label, value
 * and unit strings.
 */
package app.ralveria

/**
 * As a data class, equality covers every field, so two instances that differ only in one formatted
 * string are not equal.
 */
data class FuelEntryDet(
        val fuelEntryWithCalc: FuelEntryWithCalc,
        val fuelName: String,
        val fillUpTypeIconResId: Int,
        val fuelIconResId: Int,
        val fuelConsumptionIconResId: Int,
        val fuelEconomyIconResId: Int,
        val fuelConsumptionInFuelConsumptionUnit: Double,
        val fuelConsumptionLabel: String,
        val fuelConsumptionValue: String,
        val fuelConsumptionUnit: String,
        val fuelEconomyInFuelEconomyUnit: Double,
        val fuelEconomyLabel: String,
        val fuelEconomyValue: String,
        val fuelEconomyUnit: String,
        val cashConsumptionLabel: String,
        val cashConsumptionValue: String,
        val cashEconomyLabel: String,
        val cashEconomyValue: String,
        val cashConsumptionAllValue: String,
        val cashEconomyAllValue: String,
        val quantityInFuelConsumptionUnit: Double,
        val quantityLabel: String,
        val quantityValue: String,
        val quantityUnit: String,
        val priceInVehicleCurrency: Double,
        val priceValue: String,
        val priceWithUnitValue: String
)
