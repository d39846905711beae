/*
 * Adapts one parsed CSV row into a CsvFuelSource for a given vehicle, so an importer can read a
 * fill-up's date, odometer, notes, location and up to three fuel entries. Every getter goes
 * through fieldValue, which uses the ImportMapper's column index first and its per-column custom
 * value second. The getter then parses that text or falls back to a default. No state is kept and
 * each getter re-reads the row, so they may be called in any order.
 */
package app.data

import app.fuel.FuelCategories.FuelQuantityUnit
import app.fuel.FuelCategories.FuelType
import app.importer.base.CsvFuelSource
import app.importer.base.ImportMapper
import app.util.helpers.parseDoubleOrZero
import java.util.UUID
import org.apache.commons.csv.CSVRecord
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class CsvFuelRecord(val record: CSVRecord, val vehicle: Vehicle, val mapper: ImportMapper) : CsvFuelSource {
    /**
     * A mapped column reads that cell of the row, and an unmapped one falls back to the mapper's
     * custom value, which then applies to every row alike. With neither, the result is null.
     * Example: NOTES mapped to index 4 returns the fifth cell of each row.
     */
    fun fieldValue(column: ImportColumn): String? =
        mapper.entryFieldToIndexMap[column]?.let { record.get(it) } ?: mapper.entryFieldToCustomValue[column]

    override fun getDate(): Long {
        val dateStr = fieldValue(ImportColumn.DATE)
        return dateStr?.let { mapper.parseTimestamp(it) } ?: getOdometer().toLong()
    }

    override fun getExchangeRate(): Double {
        return 1.0
    }

    override fun getNotes(): String {
        return fieldValue(ImportColumn.NOTES) ?: ""
    }

    override fun getCurrencyIsoSymbol(): String? {
        return vehicle.currencyIsoSymbol
    }

    override fun getOdometer(): Double {
        // A missing column gives 0.0, and text that is present is handed to parseDoubleOrZero.
        return fieldValue(ImportColumn.ODOMETER)?.let { it.parseDoubleOrZero() } ?: 0.0
    }

    override fun getExcludedDistance(): Double {
        return fieldValue(ImportColumn.EXCLUDED_DISTANCE)?.let { it.parseDoubleOrZero() } ?: 0.0
    }

    override fun getLocation(): TorraTro? {
        val gasStation = fieldValue(ImportColumn.GAS_STATION)
        val lat = fieldValue(ImportColumn.LAT)?.toDoubleOrNull()
        val lon = fieldValue(ImportColumn.LON)?.toDoubleOrNull()
        // A location is built when a station name is given or both coordinates parse. One missing
        // coordinate becomes 0.0 and a missing name becomes an empty string. Example: lat "52.2",
        // lon "abc" and station "A" give lat 52.2 and lng 0.0, while lat "52.2" alone gives null.
        return if (gasStation != null || (lat != null && lon != null)) {
            // Each call generates a new random id, so two calls on the same row yield locations
            // with different ids.
            TorraTro(
                id = UUID.randomUUID().toString(),
                lat = lat ?: 0.0, lng = lon ?: 0.0,
                name = gasStation ?: "", gas = true,
            )
        } else null
    }

    override fun getFuelEntries(): ArrayList<FuelEntry> {
        // The first slot is always added, even when its volume is missing and the quantity is
        // therefore 0.0. The second and third slots are added only when both their volume and
        // price parse above zero, so the list holds one to three entries in slot order.
        val fuelEntries = ArrayList<FuelEntry>()

        (fieldValue(ImportColumn.VOLUME)?.let { it.parseDoubleOrZero() } ?: 0.0).also { quantity ->
            val unit = (fieldValue(ImportColumn.FUEL_NAME)?.let { mapper.fuelNameToUnit[it] } ?: FuelQuantityUnit.LITER).fuelQuantityUnitSymbol
            val price = fieldValue(ImportColumn.PRICE)?.let { it.parseDoubleOrZero() } ?: 0.0
            // A fuel name that is absent from the row or from the mapper's maps falls back to PB
            // here and to liters in the unit above. Full fill defaults to true and missed fill to
            // false.
            val fuelType = (fieldValue(ImportColumn.FUEL_NAME)?.let { mapper.fuelNameToFuelType[it] } ?: FuelType.PB).fuelTypeSymbol
            val fullFill = (fieldValue(ImportColumn.FULL)?.let { mapper.yesNoToBoolean[it] } ?: true)
            val afterMissedFill = (fieldValue(ImportColumn.MISSED)?.let { mapper.yesNoToBoolean[it] } ?: false)
            fuelEntries.add(createFuelEntry(quantity, unit, price, fuelType, fullFill, afterMissedFill))
        }

        (fieldValue(ImportColumn.VOLUME_2)?.let { it.parseDoubleOrZero() } ?: 0.0).also { volume2 ->
            if (volume2 > 0.0) {
                (fieldValue(ImportColumn.PRICE_2)?.let { it.parseDoubleOrZero() } ?: 0.0).also { price2 ->
                    if (price2 > 0.0) {
                        (fieldValue(ImportColumn.VOLUME_2)?.let { it.parseDoubleOrZero() } ?: 0.0).also { quantity ->
                            val unit = (fieldValue(ImportColumn.FUEL_NAME_2)?.let { mapper.fuelNameToUnit[it] } ?: FuelQuantityUnit.LITER).fuelQuantityUnitSymbol
                            val price = fieldValue(ImportColumn.PRICE_2)?.let { it.parseDoubleOrZero() } ?: 0.0
                            val fuelType = (fieldValue(ImportColumn.FUEL_NAME_2)?.let { mapper.fuelNameToFuelType[it] } ?: FuelType.PB).fuelTypeSymbol
                            // Yes/no text not found in yesNoToBoolean counts as a full fill, as in
                            // the first slot.
                            val fullFill = (fieldValue(ImportColumn.FULL_2)?.let { mapper.yesNoToBoolean[it] } ?: true)
                            val afterMissedFill = (fieldValue(ImportColumn.MISSED_2)?.let { mapper.yesNoToBoolean[it] } ?: false)
                            fuelEntries.add(createFuelEntry(quantity, unit, price, fuelType, fullFill, afterMissedFill))
                        }
                    }
                }
            }
        }

        (fieldValue(ImportColumn.VOLUME_3)?.let { it.parseDoubleOrZero() } ?: 0.0).also { volume3 ->
            if (volume3 > 0.0) {
                (fieldValue(ImportColumn.PRICE_3)?.let { it.parseDoubleOrZero() } ?: 0.0).also { price3 ->
                    if (price3 > 0.0) {
                        (fieldValue(ImportColumn.VOLUME_3)?.let { it.parseDoubleOrZero() } ?: 0.0).also { quantity ->
                            val unit = (fieldValue(ImportColumn.FUEL_NAME_3)?.let { mapper.fuelNameToUnit[it] }
                                ?: FuelQuantityUnit.LITER).fuelQuantityUnitSymbol
                            val price = fieldValue(ImportColumn.PRICE_3)
                                ?.let { it.parseDoubleOrZero() } ?: 0.0
                            val fuelType = (fieldValue(ImportColumn.FUEL_NAME_3)?.let { mapper.fuelNameToFuelType[it] }
                                ?: FuelType.PB).fuelTypeSymbol
                            val fullFill = (fieldValue(ImportColumn.FULL_3)
                                ?.let { mapper.yesNoToBoolean[it] }
                                ?: true)
                            val afterMissedFill = (fieldValue(ImportColumn.MISSED_3)
                                ?.let { mapper.yesNoToBoolean[it] }
                                ?: false)
                            fuelEntries.add(
                                createFuelEntry(
                                    quantity, unit, price, fuelType,
                                    fullFill, afterMissedFill,
                                )
                            )
                        }
                    }
                }
            }
        }

        return fuelEntries
    }

    override fun getCityDistancePercentage(): Long {
        // Only whole-number text parses, so a missing column or text like "45.5" gives the default
        // of 50.
        val cityPercent = fieldValue(ImportColumn.CITY_DISTANCE_PERCENTAGE)?.toLongOrNull()
        return cityPercent ?: 50L
    }

    companion object {
        /**
         * Copies each argument onto the matching property of a fresh FuelEntry. Unit and fuelType
         * arrive as the symbol strings that getFuelEntries takes from the enums.
         */
        fun createFuelEntry(volume: Double, unit: String, cost: Double, fuelType: String, isFillToFull: Boolean, isAfterMissedFillUps: Boolean): FuelEntry {
            return FuelEntry().apply {
                quantity = volume
                this.unit = unit
                price = cost
                this.fuelType = fuelType
                full = isFillToFull
                afterMissed = isAfterMissedFillUps
            }
        }
    }
}
