/*
 * Adapts one refuel row to CsvFuelSource, reading columns by position and resolving the fuel name
 * in column 12 through the ImportMapper's unit and fuel-type maps. Each row yields one FuelEntry.
 */
package app.csvimport2

import app.fuel.FuelCategories.FuelQuantityUnit
import app.fuel.FuelCategories.FuelType
import app.importer.base.CsvFuelSource
import app.importer.base.ImportMapper
import org.apache.commons.csv.CSVRecord
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class RefuelCsvRecord(
    val csvRecord: CSVRecord,
    vehicle: Vehicle,
    val baseOdometer: Double,
    val importMapper: ImportMapper,
) : CsvFuelSource {
    override fun getDate() = csvRecord[1]?.run { importMapper.parseTimestamp(this) } ?: getOdometer().toLong()
    override fun getOdometer(): Double {
            // Column 5 plus the base that the importer summed from earlier rows.
            val value = csvRecord[5].toDouble() + baseOdometer
            return value + 0.0
        }
    override fun getLocation() = null as TorraTro?
    override fun getExchangeRate() = csvRecord[20].toDoubleOrNull() ?: 1.0
    override fun getNotes() = "${csvRecord[8]} | ${csvRecord[10]}"
    override fun getCurrencyIsoSymbol(): String? = csvRecord[19]
    override fun getExcludedDistance() = 0.0

    override fun getFuelEntries() = arrayListOf(
        FuelEntry().apply {
            quantity = csvRecord[2].toDouble()
            // Fuel names missing from the mapper fall back to litres and PB.
            unit = (importMapper.fuelNameToUnit[csvRecord[12]] ?: FuelQuantityUnit.LITER).fuelQuantityUnitSymbol
            price = csvRecord[6].toDouble()
            fuelType = (importMapper.fuelNameToFuelType[csvRecord[12]] ?: FuelType.PB).fuelTypeSymbol
            // Column 9 is parsed as a number and truncated, so "2.0" is code 2. Code 0 is a full
            // fill, 1 a partial one, 2 a full fill after a missed one, 7 a partial fill after a
            // missed one, and any other code a full fill.
            full = when (csvRecord[9].toDouble().toInt()) {
                0 -> true
                1 -> false
                2 -> true
                7 -> false
                else -> true
            }
            afterMissed = when (csvRecord[9].toDouble().toInt()) {
                0 -> false
                1 -> false
                2 -> true
                7 -> true
                else -> false
            }
        },
    )

    override fun getCityDistancePercentage() = 50L
}
