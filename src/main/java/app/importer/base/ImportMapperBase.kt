/*
 * Base for importers: subclasses supply the yes/no and fuel-name lookups, and the helpers here
 * store their answers in the ImportMapper caches. prioritizeFormatter reorders the mapper's date
 * formatters so later rows try the pattern that matched first.
 */
package app.importer.base

import app.fuel.FuelCategories
import java.io.IOException

abstract class ImportMapperBase : ImportPreProcessor {


    abstract fun parseYesNo(it: String): Boolean?
    abstract fun lookupUnit(it: String): FuelCategories.FuelType?

    @Throws(IOException::class)
    override fun preProcess(filePath: String) = PrePreProcessResult()

    /**
     * Null or empty text is skipped; getOrPut treats a stored null as absent, so an unresolved
     * value is asked again on each call and stays mapped to null.
     */
    fun cacheYesNo(fieldValue: String?, importMapper: ImportMapper) {
        val rawValue = if (fieldValue?.isNotEmpty() == true) fieldValue else null
        rawValue?.let {
            importMapper.yesNoToBoolean.getOrPut(it) { parseYesNo(it) }
        }
    }

    fun cacheResult(s: String?, importMapper: ImportMapper) {
            val importerGeneric = this
            val pfuel = if (s?.isNotEmpty() == true) s else "UNKNOWN"
            val cachedFuelToType = importMapper.fuelNameToFuelType[pfuel]
            val pfuelunit = importMapper.fuelNameToUnit

            // The unit entry is always written as null below, so this test holds on every call and
            // lookupUnit runs each time.
            if (cachedFuelToType == null || pfuelunit[pfuel] == null) {
                val fuelUnit = importerGeneric.lookupUnit(pfuel)

                importMapper.fuelNameToFuelType[pfuel] = fuelUnit ?: null
                pfuelunit[pfuel] = null
            }
    }

    companion object {
        // Moves the first formatter that can parse the value to the front of the list.
        @JvmStatic
        fun prioritizeFormatter(s: String?, importMapper: ImportMapper) {
            // Example: "13/4/21" fails "M/d/yy" (month 13) and is taken by "d/M/yy", which then
            // leads the list; unmatched or null text leaves the list as it is.
            importMapper.dateTimeFormatters.firstOrNull { try {it.parse(s); true} catch(e: Exception) {false} }
                    ?.let { tsf ->
                        importMapper.dateTimeFormatters = importMapper.dateTimeFormatters.toMutableList().apply {
                            remove(tsf)
                            add(0, tsf)
                        }
                    }
        }
    }
}
