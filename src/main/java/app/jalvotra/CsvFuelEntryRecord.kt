/*
 * Turns one CSV row into a fuel record for import. Column 0 is the date, 1 the odometer, 2 the
 * quantity, 3 the total cost, 4 the notes, and 5 and 6 are yes/no flags. The import mapper
 * supplies the date formatters and lookup tables, and the vehicle supplies the currency. Each
 * getter reads the row again when called, so nothing is cached.
 */
package app.jalvotra

import app.changelog.parseLocalizedDouble
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import app.fuel.FuelCategories
import app.importer.base.CsvFuelSource
import app.importer.base.ImportMapper
import org.apache.commons.csv.CSVRecord
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class CsvFuelEntryRecord(private val record: CSVRecord, val vehicle: Vehicle, val importMapper: ImportMapper) : CsvFuelSource {
    override fun getDate(): Long
         {
            // Falls back to ISO date parsing when no date formatter is configured
            val localDate = importMapper.dateTimeFormatters.firstOrNull()?.let {
                it.parse(record.get(0), LocalDate.FROM)
            } ?: LocalDate.parse(record.get(0))

            // Midnight is resolved in the device's default zone, so the same CSV date can give
            // different epoch millis on devices set to different zones.
            val instant = ZonedDateTime.ofLocal(LocalDateTime.of(localDate, LocalTime.MIDNIGHT), ZoneId.systemDefault(), null).toInstant().toEpochMilli()

            return instant
        }

    override fun getExchangeRate(): Double
         {
            return 1.0
        }

    override fun getCurrencyIsoSymbol(): String
         = vehicle.currencyIsoSymbol

    override fun getOdometer(): Double
         = record.get(1).parseLocalizedDouble()

    override fun getExcludedDistance(): Double
         = 0.0

    override fun getNotes(): String
         {
            val list = ArrayList<String>()
            // Only column 4 feeds the notes, so an empty or null cell gives an empty string.
            record.get(4)?.takeIf { it.isNotEmpty() }?.let { list.add(it) }
            return list.joinToString(separator = "\n")
        }

    override fun getLocation(): TorraTro?
         = null

    override fun getFuelEntries(): ArrayList<FuelEntry>
         {
            val list = ArrayList<FuelEntry>()
            val quantity = record.get(2).parseLocalizedDouble()
            // The lookup key is always "UNKNOWN", so every row gets the same unit and fuel type,
            // falling back to liters and PB when the mapper has no such key.
            val fuelQuantityUnit = importMapper.fuelNameToUnit["UNKNOWN"] ?: FuelCategories.FuelQuantityUnit.LITER
            val unit = fuelQuantityUnit.fuelQuantityUnitSymbol
            // This is a unit price: a total of 120 over a quantity of 40 gives 3.0.
            val price = record.get(3).parseLocalizedDouble() / record.get(2).parseLocalizedDouble()
            val fullFuelType = importMapper.fuelNameToFuelType["UNKNOWN"] ?: FuelCategories.FuelType.PB
            val fuelType = fullFuelType.fuelTypeSymbol
            // The mapped value is inverted, so a column-5 value that maps to true gives full =
            // false, and an unmapped value gives true.
            val full = importMapper.yesNoToBoolean[record.get(5)]?.not() ?: true
            // Unlike column 5, column 6 is used as mapped, and an unmapped value gives false.
            val afterMissed = importMapper.yesNoToBoolean[record.get(6)] ?: false

            list.add(FuelEntry().also {
                it.quantity = quantity
                it.unit = unit
                it.price = price
                it.fuelType = fuelType
                it.full = full
                it.afterMissed = afterMissed
            })
            return list
        }

    override fun getCityDistancePercentage(): Long
         = 50

    companion object
}
