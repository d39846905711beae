/*
 * Wraps one CSV fuel record as a CsvFuelSource by reading columns by position, numbers through the
 * field helper and text through get. Each of the three fuel groups uses a fuel name column (2, 7,
 * 12), a unit price column (3, 8, 13), a quantity column (5, 10, 15) and a yes/no full-tank column
 * (6, 11, 16). Notes join columns 20, 18 and 19. Currency comes from the vehicle, while exchange
 * rate, excluded distance, location and city percentage are fixed values.
 */
package app.holder

import app.fuel.FuelCategories.FuelQuantityUnit
import app.fuel.FuelCategories.FuelType
import app.importer.base.CsvFuelSource
import app.importer.base.ImportMapper
import app.util.helpers.field
import org.apache.commons.csv.CSVRecord
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class CsvFuelRow(val csvRecord: CSVRecord, val vehicle: Vehicle, val importMapper: ImportMapper) : CsvFuelSource {
    override fun getDate(): Long {
        // When column 1 is null, the odometer reading is used as the timestamp instead.
        return csvRecord.get(1)?.let { importMapper.parseTimestamp(it) } ?: getOdometer().toLong()
    }

    override fun getOdometer() = csvRecord.field(0)

    override fun getExcludedDistance(): Double = 0.0

    override fun getNotes(): String? {
        val notes = csvRecord.get(20)
        val tripMeter = csvRecord.get(18)
        val octane = csvRecord.get(19)
        val builderN = StringBuilder()
        if (notes?.isNotEmpty() == true) {
            builderN.append(notes + " | ")
        }
        if (tripMeter?.isNotEmpty() == true) {
            builderN.append(tripMeter + " | ")
        }
        if (octane?.isNotEmpty() == true) {
            builderN.append(octane + " | ")
        }
        // Empty or null cells are skipped and only the final " | " is removed, so notes "x" with
        // octane "95" gives "x | 95".
        return builderN.toString().removeSuffix(" | ")
    }

    override fun getExchangeRate() = 1.0

    override fun getCurrencyIsoSymbol(): String {
        return vehicle.currencyIsoSymbol
    }

    override fun getLocation(): TorraTro? = null

    /**
     * Returns a fixed 50 whatever the row contains.
     */
    override fun getCityDistancePercentage() = 50L

    // A row holds the main fuel plus up to two optional additional fuels.
    override fun getFuelEntries(): ArrayList<FuelEntry> {
        val et = ArrayList<FuelEntry>()
        // The main fuel is always added: a fuel name missing from the mapper falls back to LITER
        // and PB, and an unmapped yes/no cell counts as a full tank.
        et.add(
            createFuelEntry(
                csvRecord.field(5),
                (importMapper.fuelNameToUnit[csvRecord.get(2)] ?: FuelQuantityUnit.LITER).fuelQuantityUnitSymbol,
                csvRecord.field(3),
                (importMapper.fuelNameToFuelType[csvRecord.get(2)] ?: FuelType.PB).fuelTypeSymbol,
                importMapper.yesNoToBoolean[csvRecord.get(6)] ?: true
            )
        )
        // The second fuel is added only when both its quantity and its unit price are above zero,
        // so a group with quantity 20 and price 0 is dropped.
        if (csvRecord.field(10) > 0.0 && csvRecord.field(8) > 0.0) {
            et.add(
                createFuelEntry(
                    csvRecord.field(10),
                    (importMapper.fuelNameToUnit[csvRecord.get(7)] ?: FuelQuantityUnit.LITER).fuelQuantityUnitSymbol,
                    csvRecord.field(8),
                    (importMapper.fuelNameToFuelType[csvRecord.get(7)] ?: FuelType.PB).fuelTypeSymbol,
                    importMapper.yesNoToBoolean[csvRecord.get(11)] ?: true
                )
            )
        }
        // The third fuel follows the same rule as the second, using columns 15 and 13.
        if (csvRecord.field(15) > 0.0 && csvRecord.field(13) > 0.0) {
            et.add(
                createFuelEntry(
                    csvRecord.field(15),
                    (importMapper.fuelNameToUnit[csvRecord.get(12)] ?: FuelQuantityUnit.LITER).fuelQuantityUnitSymbol,
                    csvRecord.field(13),
                    (importMapper.fuelNameToFuelType[csvRecord.get(12)] ?: FuelType.PB).fuelTypeSymbol,
                    importMapper.yesNoToBoolean[csvRecord.get(16)] ?: true
                )
            )
        }
        return et
    }

    companion object {
        /**
         * Builds a FuelEntry from the given values and always sets afterMissed to false.
         */
        fun createFuelEntry(
            value: Double, unit: String, unitPrice: Double,
            fuelType: String, isFull: Boolean): FuelEntry {
            return FuelEntry().let {
                it.quantity = value
                it.unit = unit
                it.price = unitPrice
                it.fuelType = fuelType
                it.full = isFull
                it.afterMissed = false
                it
            }
        }
    }
}
