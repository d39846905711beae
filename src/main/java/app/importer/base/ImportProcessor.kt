package app.importer.base

import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * One CSV format: readStats samples the file (counts, cached fuel names, yes/no words, date
 * format) and importFile turns its rows into the app's records.
 */
interface ImportProcessor {
    fun readStats(filePath: String, importMapper: ImportMapper): PreProcessResult
    fun importFile(filePath: String, importMapper: ImportMapper, vehicle: Vehicle): ImportResult
}
