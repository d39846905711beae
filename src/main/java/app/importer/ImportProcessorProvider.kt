/*
 * Picks the CSV importer that handles a given ImportSource and returns it as an ImportProcessor.
 * Each importer is injected behind Dagger's Lazy, so only the selected one is built, on its first
 * get(). Later gets on the same Lazy return that same instance.
 */
package app.importer

import app.data.CsvFuelImporter
import app.csvimport.CsvImporter
import app.zentavel.ImportSource
import app.holder.MotologCsvImporter
import app.importer.base.ImportProcessor
import csvimport.CsvBillImporter
import dagger.Lazy
import javax.inject.Inject

class ImportProcessorProvider @Inject constructor(
    private val manualProcessor: Lazy<CsvFuelImporter>,
    private val drivvoProcessor: Lazy<MotologCsvImporter>,
    private val fuelioProcessor: Lazy<CsvImporter>,
    private val motostatProcessor: Lazy<CsvBillImporter>,
    private val myCarsProcessor: Lazy<app.csvimport2.CsvImporter>,
    private val iOsMileageLogProcessor: Lazy<app.jalvotra.CsvImporter>,
) {

    fun selectProcessor(importSource: ImportSource): ImportProcessor {
        // This when has no else branch, so a new ImportSource constant does not compile until it
        // gets a case here.
        return when (importSource) {
            ImportSource.MANUAL -> manualProcessor.get()
            ImportSource.DRIVVO -> drivvoProcessor.get()
            ImportSource.FUELIO -> fuelioProcessor.get()
            ImportSource.MOTOSTAT_PL -> motostatProcessor.get()
            ImportSource.MY_CARS -> myCarsProcessor.get()
            ImportSource.IOS_MILEAGE_LOG -> iOsMileageLogProcessor.get()
        }
    }
}
