/*
 * Holds the settings and caches for one import run: the entry group being read, which column index
 * or fixed value feeds each entry field, the currency, and caches that turn raw fuel names and
 * yes/no text into typed values. ImportMapperBase fills these caches and reorders
 * dateTimeFormatters as rows are read, and parseTimestamp then reads dates with whichever
 * formatter comes first. Equality, hashing and toString cover all ten stored fields, so two
 * mappers compare by the content of their maps and lists.
 */
package app.importer.base

import app.data.EntryGroup
import app.fuel.FuelCategories
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class ImportMapper {

    val importEntryType: EntryGroup?
    val entryFieldToIndexMap: MutableMap<Any, Int>
    val entryFieldToCustomValue: MutableMap<Any, String>
    var currencyIsoSymbol: String? = null
    val fuelNameToFuelType: MutableMap<String, FuelCategories.FuelType?> = mutableMapOf()
    val fuelNameToUnit: MutableMap<String, FuelCategories.FuelQuantityUnit?> = mutableMapOf()
    val yesNoToBoolean: MutableMap<String, Boolean?> = mutableMapOf()
    val vehicles: MutableSet<Any?> = mutableSetOf()
    val selectedVehicleRecord: Any? = null
    /**
     * Starts as the shared DATE_TIME_FORMATTERS list; prioritizeFormatter swaps in a reordered
     * copy rather than changing that list, so other mappers keep the default order.
     */
    var dateTimeFormatters: List<DateTimeFormatter> = DATE_TIME_FORMATTERS

    // The names the import list (ImportStateCombiner) reads these caches by: a null value is a question to the user.
    val fuelTypes get() = fuelNameToFuelType
    val fuelUnits get() = fuelNameToUnit
    val fuelRequired get() = yesNoToBoolean
    val vehicleRecords get() = vehicles

    constructor(importEntryType: EntryGroup? , entryFieldToIndexMap: MutableMap<Any, Int>, entryFieldToCustomValue: MutableMap<Any, String>) {
        this.importEntryType = importEntryType
        // The maps are stored as passed, not copied, so later changes by the caller show up here.
        this.entryFieldToIndexMap = entryFieldToIndexMap
        this.entryFieldToCustomValue = entryFieldToCustomValue
    }

    /**
     * Gives an empty mapper with no entry group, which PreProcessResult uses by default.
     */
    constructor() {
        this.importEntryType = null
        this.entryFieldToIndexMap = mutableMapOf()
        this.entryFieldToCustomValue = mutableMapOf()
    }

    /**
     * Takes the first formatter that accepts the whole text and reads it as a local date-time, or
     * as a date at midnight for date-only patterns, in the system default zone, returning epoch
     * milliseconds; null or unaccepted text gives 0L. Example: "3/4/21" fails every pattern with a
     * time part and is first taken by "M/d/yy", giving 4 March 2021 00:00; once
     * prioritizeFormatter has moved "d/M/yy" ahead, it gives 3 April instead.
     */
    fun parseTimestamp(timestamp: String?): Long {
        // This parse only tests the text; its result is discarded and the chosen formatter parses
        // again below.
        val parsedTimestamp = dateTimeFormatters.firstOrNull { try {it.parse(timestamp); true} catch(e: Exception) {false} }
                ?.run {
                    var millis =
                            try { this.parse(timestamp, LocalDateTime.FROM).let { dateTime -> ZonedDateTime.ofLocal(dateTime, ZoneId.systemDefault(), null).toInstant().toEpochMilli() } }
                            catch (e: Exception) { null }
                            ?: try { this.parse(timestamp, LocalDate.FROM).let { date -> ZonedDateTime.ofLocal(LocalDateTime.of(date, LocalTime.MIDNIGHT), ZoneId.systemDefault(), null).toInstant().toEpochMilli() } }
                                    catch(e: Exception) { null }
                    millis
                }
        return parsedTimestamp ?: 0L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ImportMapper) return false

        if (importEntryType != other.importEntryType) return false
        if (entryFieldToIndexMap != other.entryFieldToIndexMap) return false
        if (entryFieldToCustomValue != other.entryFieldToCustomValue) return false
        if (currencyIsoSymbol != other.currencyIsoSymbol) return false
        if (fuelNameToFuelType != other.fuelNameToFuelType) return false
        if (fuelNameToUnit != other.fuelNameToUnit) return false
        if (yesNoToBoolean != other.yesNoToBoolean) return false
        if (vehicles != other.vehicles) return false
        if (selectedVehicleRecord != other.selectedVehicleRecord) return false
        if (dateTimeFormatters != other.dateTimeFormatters) return false

        return true
    }

    /**
     * Mixes the same fields equals compares, with nulls counted as 0, so equal mappers hash alike;
     * the value changes as the mutable caches fill.
     */
    override fun hashCode(): Int {
        var result = importEntryType?.hashCode() ?: 0
        result = 31 * result + entryFieldToIndexMap.hashCode()
        result = 31 * result + entryFieldToCustomValue.hashCode()
        result = 31 * result + (currencyIsoSymbol?.hashCode() ?: 0)
        result = 31 * result + fuelNameToFuelType.hashCode()
        result = 31 * result + fuelNameToUnit.hashCode()
        result = 31 * result + yesNoToBoolean.hashCode()
        result = 31 * result + vehicles.hashCode()
        result = 31 * result + (selectedVehicleRecord?.hashCode() ?: 0)
        result = 31 * result + dateTimeFormatters.hashCode()
        return result
    }

    override fun toString(): String = "ImportMapper(importEntryType=$importEntryType, entryFieldToIndexMap=$entryFieldToIndexMap, entryFieldToCustomValue=$entryFieldToCustomValue, currencyIsoSymbol=$currencyIsoSymbol, fuelNameToFuelType=$fuelNameToFuelType, fuelNameToUnit=$fuelNameToUnit, yesNoToBoolean=$yesNoToBoolean, vehicles=$vehicles, selectedVehicleRecord=$selectedVehicleRecord, dateTimeFormatters=$dateTimeFormatters)"

    /**
     * Single-letter M, d, H, m and s take one or two digits, so "3/4/21 9:5:0" and "03/04/21
     * 09:05:00" both match "M/d/yy H:m:s"; yy maps two-digit years onto 2000 to 2099.
     */
    companion object {
        /**
         * Order sets precedence, because the first accepting formatter wins. Patterns with seconds
         * come first, then without seconds, then date only. Within each group, slash dates try
         * month-first before day-first. ISO_LOCAL_DATE_TIME is appended last.
         */
        val DATE_TIME_FORMATTERS = arrayListOf(
                "M/d/yy H:m:s",
                "M/d/yyyy H:m:s",
                "d-M-yy H:m:s",
                "d-M-yyyy H:m:s",
                "yy-M-d H:m:s",
                "yyyy-M-d H:m:s",
                "d/M/yy H:m:s",
                "d/M/yyyy H:m:s",
                "d.M.yy H:m:s",
                "d.M.yyyy H:m:s",
                "M.d.yy H:m:s",
                "M.d.yyyy H:m:s",
                "M/d/yy H:m",
                "M/d/yyyy H:m",
                "d-M-yy H:m",
                "d-M-yyyy H:m",
                "yy-M-d H:m",
                "yyyy-M-d H:m",
                "d/M/yy H:m",
                "d/M/yyyy H:m",
                "d.M.yy H:m",
                "d.M.yyyy H:m",
                "M.d.yy H:m",
                "M.d.yyyy H:m",
                "M/d/yy",
                "M/d/yyyy",
                "d-M-yy",
                "d-M-yyyy",
                "yy-M-d",
                "yyyy-M-d",
                "d/M/yy",
                "d/M/yyyy",
                "d.M.yy",
                "d.M.yyyy",
                "M.d.yy",
                "M.d.yyyy"
        ).map { DateTimeFormatter.ofPattern(it) } + DateTimeFormatter.ISO_LOCAL_DATE_TIME
    }
}
