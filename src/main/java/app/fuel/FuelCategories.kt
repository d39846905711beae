package app.fuel

import pl.taltaza.motolog.app.R

/**
 * Fuel types (the symbol a FuelEntry stores), the categories they fall in (each category has its
 * own quantity units, the first being the unit the statistics calculate in) and the quantity units.
 * Written from the callers: the symbols and unit symbols are the ones the rest of the app stores
 * and compares ("pb", "on", "lpg", "cng", "electric"; "litres", "us_gal", "uk_gal", "kg", "m3",
 * "gge", "kwh").
 */
object FuelCategories {

    enum class FuelCategory(
        val id: String,
        val fuelQuantityUnitSymbols: List<String>,
        /** How many of each unit of fuelQuantityUnitSymbols one calculation unit (the first) holds. */
        val fuelQuantityCalcUnitToUnitSymbol: List<Double>
    ) {
        PETROL("petrol", LIQUID_UNITS, LIQUID_FACTORS),
        DIESEL("diesel", LIQUID_UNITS, LIQUID_FACTORS),
        LIQUEFIED_GAS("lpg", LIQUID_UNITS, LIQUID_FACTORS),
        ETHANOL("ethanol", LIQUID_UNITS, LIQUID_FACTORS),
        FLEX("flex", LIQUID_UNITS, LIQUID_FACTORS),
        ADDITIVE("additive", LIQUID_UNITS, LIQUID_FACTORS),
        COMPRESSED_GAS("cng", listOf("kg", "m3", "litres", "gge"), listOf(1.0, 1.5, 1500.0, 1.0 / 2.567)),
        ELECTRIC("electric", listOf("kwh"), listOf(1.0));

        /** A unit this category does not list is taken as the calculation unit (factor 1). */
        fun factorOf(unitSymbol: String?): Double {
            val i = fuelQuantityUnitSymbols.indexOf(unitSymbol)
            return if (i >= 0) fuelQuantityCalcUnitToUnitSymbol[i] else 1.0
        }

        fun convertQuantityUnit(quantity: Double, fromUnitSymbol: String?, toUnitSymbol: String?): Double =
            quantity / factorOf(fromUnitSymbol) * factorOf(toUnitSymbol)

        companion object {
            /** An unknown id gives PETROL. */
            @JvmStatic
            fun fromId(id: String?): FuelCategory = values().firstOrNull { it.id == id } ?: PETROL
        }
    }

    enum class FuelType(
        val fuelTypeSymbol: String,
        val fuelTypeGroup: FuelCategory,
        val nameResId: Int,
        val iconResId: Int,
        val fuelConsumptionIconResId: Int = R.drawable.ic_fuel_consumption,
        val fuelEconomyIconResId: Int = R.drawable.ic_fuel_economy
    ) {
        PB("pb", FuelCategory.PETROL, R.string.fuel_type_pb, R.drawable.ic_fuel_type),
        ON("on", FuelCategory.DIESEL, R.string.fuel_type_on, R.drawable.ic_fuel_type),
        LPG("lpg", FuelCategory.LIQUEFIED_GAS, R.string.fuel_type_lpg, R.drawable.ic_fuel_type),
        CNG("cng", FuelCategory.COMPRESSED_GAS, R.string.fuel_type_cng, R.drawable.ic_fuel_type),
        ETHANOL("ethanol", FuelCategory.ETHANOL, R.string.fuel_type_ethanol, R.drawable.ic_fuel_type),
        FLEX("flex", FuelCategory.FLEX, R.string.fuel_type_flex, R.drawable.ic_fuel_type),
        ELECTRIC("electric", FuelCategory.ELECTRIC, R.string.fuel_type_electric, R.drawable.ic_fuel_type),
        ADDITIVE("additive", FuelCategory.ADDITIVE, R.string.fuel_type_additive, R.drawable.ic_fuel_type);

        companion object {
            /** An unknown or null symbol gives PB, the default of a FuelEntry. */
            @JvmStatic
            fun fromSymbol(symbol: String?): FuelType = values().firstOrNull { it.fuelTypeSymbol == symbol } ?: PB

            // the other names the callers use for the same lookup
            @JvmStatic fun of(symbol: String?): FuelType = fromSymbol(symbol)
            @JvmStatic fun fromValue(symbol: String?): FuelType = fromSymbol(symbol)
            @JvmStatic fun fromId(symbol: String?): FuelType = fromSymbol(symbol)
            @JvmStatic fun getFuelType(symbol: String?): FuelType = fromSymbol(symbol)
            @JvmStatic fun create(symbol: String?): FuelType = fromSymbol(symbol)
        }
    }

    enum class FuelQuantityUnit(
        val fuelQuantityUnitSymbol: String,
        val shortResourceId: Int,
        val prettyLongResourceId: Int
    ) {
        LITER("litres", R.string.volume_unit_short_litre, R.string.unit_volume_litres),
        US_GALLON("us_gal", R.string.volume_unit_short_gallon, R.string.unit_volume_gallons_us),
        UK_GALLON("uk_gal", R.string.volume_unit_short_gallon, R.string.unit_volume_gallons_uk),
        KG("kg", R.string.volume_unit_short_kg, R.string.unit_volume_kilograms),
        CUBIC_METER("m3", R.string.volume_unit_short_m3, R.string.unit_volume_cubic_meters),
        GGE("gge", R.string.volume_unit_short_gge, R.string.unit_volume_gge),
        KWH("kwh", R.string.volume_unit_short_kwh, R.string.unit_volume_kwh);

        companion object {
            /** An unknown or null symbol gives LITER. */
            @JvmStatic
            fun fromSymbol(symbol: String?): FuelQuantityUnit =
                values().firstOrNull { it.fuelQuantityUnitSymbol == symbol } ?: LITER

            @JvmStatic fun getBySymbol(symbol: String?): FuelQuantityUnit = fromSymbol(symbol)
            @JvmStatic fun fromValue(symbol: String?): FuelQuantityUnit = fromSymbol(symbol)
            @JvmStatic fun fromString(symbol: String?): FuelQuantityUnit = fromSymbol(symbol)
        }
    }

    /** A quantity in unitSymbol expressed in the category's calculation unit. */
    @JvmStatic
    fun convertQuantity(quantity: Double, unitSymbol: String?, category: FuelCategory): Double =
        quantity / category.factorOf(unitSymbol)

    /** A price per unitSymbol expressed per calculation unit of the category. */
    @JvmStatic
    fun convertPrice(price: Double, unitSymbol: String?, category: FuelCategory): Double =
        price * category.factorOf(unitSymbol)

    /** A quantity in the category's calculation unit expressed in unitSymbol. */
    @JvmStatic
    fun consumption(quantity: Double, unitSymbol: String?, category: FuelCategory): Double =
        quantity * category.factorOf(unitSymbol)
}

private val LIQUID_UNITS = listOf("litres", "us_gal", "uk_gal")
private val LIQUID_FACTORS = listOf(1.0, 0.264172052, 0.219969248)
