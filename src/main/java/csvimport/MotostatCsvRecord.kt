/*
 * Adapts one CSVRecord from a Motostat export into both a fuel fill and a cost record. It reads
 * fields by fixed column index and translates codes through the ImportMapper lookups and
 * motostatCostTypeStrings. The fill-side getters supply the date, odometer, notes and a single
 * fuel entry. The bill-side methods at the end delegate to those getters, so both views of one
 * record agree.
 */
package csvimport

import app.changelog.parseLocalizedDouble
import app.fuel.FuelCategories
import app.importer.base.CsvFuelSource
import app.importer.base.CsvRecordSource
import app.importer.base.ImportMapper
import app.util.helpers.parseDoubleOrZero
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.apache.commons.csv.CSVRecord
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class MotostatCsvRecord(
    val importMapper: ImportMapper,
    val motostatCostTypeStrings: Map<String, String>,
    val record: CSVRecord,
    val vehicle: Vehicle,
) : CsvFuelSource, CsvRecordSource {

    // Epoch millis of the date in column 3 in the system time zone, read as an ISO date without a formatter
    override fun getDate(): Long
         = importMapper.dateTimeFormatters.firstOrNull()
            ?.let { formatter ->
                val date = formatter.parse(record[3], LocalDate.FROM)!!
                // Only the first configured formatter is tried, and a parse failure throws rather
                // than falling back to the ISO branch below.
                ZonedDateTime.ofLocal(LocalDateTime.of(date, LocalTime.MIDNIGHT), ZoneId.systemDefault(), null).toInstant().toEpochMilli()
            }
            ?: ZonedDateTime.ofLocal(LocalDateTime.of(LocalDate.parse(record[3]), LocalTime.MIDNIGHT), ZoneId.systemDefault(), null).toInstant().toEpochMilli()


    override fun getExchangeRate(): Double
         = 1.0

    /**
     * Collects non-empty notes: column 10 first, then, only when column 0 is empty, column 22 and
     * the labelled tire type (column 12) and driving style (column 13). A code with no translation
     * leaves the text after the colon blank, so "x" gives "Tires: " when no label key exists.
     */
    override fun getNotes(): String?
         {
            val notes = mutableListOf<String>()
            with(record) {

                get(10)?.takeIf { it.isNotEmpty() }?.let { notes.add(it) }

                if (get(0).isNullOrEmpty()) {
                    get(22)?.takeIf { it.isNotEmpty() }?.let { notes.add(it) }

                get(12)?.takeIf { it.isNotEmpty() }?.let { notes.add("${motostatCostTypeStrings["motostat_tires_type"] ?: "Tires"}: ${motostatCostTypeStrings[it] ?: ""}") }
                get(13)?.takeIf { it.isNotEmpty() }?.let { notes.add("${motostatCostTypeStrings["motostat_driving_style"] ?: "Driving style"}: ${motostatCostTypeStrings[it] ?: ""}") }
                }
            }
            // With no notes the result is an empty string.
            return notes.joinToString("\n")
        }

    override fun tags(): List<String>
         {
            // The entry's name becomes its only tag, and an empty name gives no tags.
            return listOfNotNull(name.takeIf { it.isNotEmpty() })
        }

    override fun getCurrencyIsoSymbol(): String?
         = vehicle.currencyIsoSymbol

    override fun getOdometer(): Double
         = record[6].parseDoubleOrZero()

    override fun getExcludedDistance(): Double
         = 0.0

    /**
     * Column 2 is translated through motostatCostTypeStrings, or kept raw when no translation
     * exists.
     */
    override val name: String
        get() = motostatCostTypeStrings[record[2]] ?: record[2] ?: ""

    override fun getLocation(): TorraTro?
         = null

    override fun price(): Double
         = record[9].parseDoubleOrZero()

    override fun getFuelEntries(): ArrayList<FuelEntry>
         {
            val quantity = record[8].parseDoubleOrZero()

            // Column 21 names the fuel, and unknown names fall back to litres here and to
            // FuelType.PB below.
            val quantityUnit = importMapper.fuelNameToUnit[record[21]]
                ?: FuelCategories.FuelQuantityUnit.LITER

            // The unit price is the total cost in column 9 divided by the quantity in column 8, so
            // 100.0 over 40.0 gives 2.5. A zero quantity gives 0.0 instead of dividing by zero.
            val totalQuantity = record[8].parseDoubleOrZero().takeIf { it != 0.0 }
            val price = totalQuantity?.let { record[9].parseDoubleOrZero() / it } ?: 0.0

            val fuelName = importMapper.fuelNameToFuelType[record[21]]
                ?: FuelCategories.FuelType.PB

            // Column 11 is mapped through yesNoToBoolean, and any unmapped value counts as a full
            // tank.
            val isFullTank = importMapper.yesNoToBoolean[record[11]] ?: true

            val ret = ArrayList<FuelEntry>()
            ret.add(FuelEntry().apply {
                this.quantity = quantity
                this.unit = quantityUnit.fuelQuantityUnitSymbol
                this.price = price
                this.fuelType = fuelName.fuelTypeSymbol

                this.full = isFullTank
                // Each record yields exactly one entry, which is never flagged afterMissed.
                afterMissed = false
            })
            return ret
        }

    /**
     * Column 16 is scaled by 100 and truncated, so 0.257 becomes 25.
     */
    override fun getCityDistancePercentage(): Long
         = (record[16].parseDoubleOrZero() * 100).toLong()

    /**
     * Column 8 is read with parseLocalizedDouble here, while getFuelEntries reads it with
     * parseDoubleOrZero.
     */
    override fun quantity(): Double
         = record[8].parseLocalizedDouble()

    override fun revenue(): Boolean
         = false

    // The bill side reads the same columns as the fill side.
    override fun date() = getDate()
    override fun mileage() = getOdometer()
    override fun note() = getNotes() ?: ""
    override fun currencyIsoSymbol() = getCurrencyIsoSymbol() ?: ""
    override fun currencyRate() = getExchangeRate()

    companion object
}
