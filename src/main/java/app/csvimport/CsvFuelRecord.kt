package app.csvimport

import app.importer.base.CsvFuelSource
import app.importer.base.ImportMapper
import app.fuel.FuelCategories.FuelQuantityUnit
import app.fuel.FuelCategories.FuelType

import java.util.ArrayList
import java.util.UUID

import org.apache.commons.csv.CSVRecord

import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Columns: 0 date, 1 odometer, 2 quantity, 3 full, 6/7 latitude/longitude, 8 place name, 9 note, 10
 * missed, 12 fuel name,  13 price, 15 excluded distance.
 */
class CsvFuelRecord(
    private val row: CSVRecord,
    private val vehicle: Vehicle,
    private val importMapper: ImportMapper
) : CsvFuelSource {

    override fun getOdometer(): Double {
        return row[1].toDouble()
    }

    override fun getCurrencyIsoSymbol(): String {
        return vehicle.currencyIsoSymbol
    }

    override fun getExchangeRate(): Double {
        return 1.0
    }

    override fun getFuelEntries(): ArrayList<FuelEntry> {
        val quantity = row[2].toDouble()
        // A fuel name missing from fuelNameToUnit falls back to the symbol of
        // FuelQuantityUnit.LITER.
        val quantityUnitSymbol = (importMapper.fuelNameToUnit[row[12]]
            ?: FuelQuantityUnit.LITER).fuelQuantityUnitSymbol
        val price = row[13].toDouble()
        // Uses the same key as the unit lookup and falls back to FuelType.PB when the name is not
        // mapped.
        val fuelTypeSymbol = (importMapper.fuelNameToFuelType[row[12]]
            ?: FuelType.PB).fuelTypeSymbol
        // A cell value absent from yesNoToBoolean counts as a full tank.
        val isFull = importMapper.yesNoToBoolean[row[3]] ?: true
        // Column 10 must hold an integer. Any non-zero value, such as 2, marks the fill as coming
        // after a missed one.
        val isAfterMissed = row[10].toInt() != 0

        return arrayListOf(
            FuelEntry().apply {
                this.quantity = quantity
                this.unit = quantityUnitSymbol
                this.price = price
                this.fuelType = fuelTypeSymbol
                this.full = isFull
                this.afterMissed = isAfterMissed
            }
        )
    }

    override fun getLocation(): TorraTro? {
        val (latitude, longitude) = row[6].toDouble() to row[7].toDouble()

        // Coordinates of zero and zero mean no stored location
        return if (latitude != 0.0 || longitude != 0.0) {
            TorraTro().apply {
                // A new random id is made on each call, so calling getLocation twice on the same
                // row gives two different ids.
                this.id = UUID.randomUUID().toString()
                this.lat = latitude
                this.lng = longitude
                this.name = row[8]
            }
        } else null
    }

    override fun getCityDistancePercentage(): Long {
        // Fixed at 50 for every row, because no column supplies it.
        return 50L
    }

    override fun getNotes(): String {
        return row[9]
    }

    override fun getExcludedDistance(): Double {
        return row[15].toDouble()
    }

    override fun getDate(): Long {
        // Without a parsed date, the truncated odometer becomes the timestamp.
        return row[0]?.let { importMapper.parseTimestamp(it) } ?: getOdometer().toLong()
    }

}
