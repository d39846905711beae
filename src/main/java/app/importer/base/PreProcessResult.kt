package app.importer.base

import app.fuel.FuelCategories.FuelType

class PreProcessResult {
    val importMapper: ImportMapper
    val fillRecordCountersByCarName: Map<String, Any>
    val expenseRecordCountersByCarName: Map<String, Any>

    /**
     * Always empty and left out of toString. Only the per-car-name counters are set through the
     * constructor.
     */
    val fillRecordCounters: Map<String, Any> = emptyMap()
    val expenseRecordCounters: Map<String, Any> = emptyMap()

    // What the import list's summary reads (ImportStateCombiner, ImportViewModel.addSummaryItem): the mapper, and
    // the counts of the rows read; the importers count no rows or errors apart from the fills and expenses.
    val mappings: ImportMapper get() = importMapper
    val rowCounts: Map<FuelType?, Int> get() = emptyMap()
    @Suppress("UNCHECKED_CAST") val fillCounts: Map<FuelType?, Int> get() = fillRecordCountersByCarName as Map<FuelType?, Int>
    @Suppress("UNCHECKED_CAST") val expenseCounts: Map<FuelType?, Int> get() = expenseRecordCountersByCarName as Map<FuelType?, Int>
    val errorCounts: Map<FuelType?, Int> get() = emptyMap()

    /**
     * Every argument has a default. Each call without an importMapper gets a fresh ImportMapper.
     */
    constructor(importMapper: ImportMapper = ImportMapper(),
                fillRecordCountersByCarName:  Map<String, Any> = emptyMap(),
                expenseRecordCountersByCarName:  Map<String, Any> = emptyMap()) {
        this.importMapper = importMapper
        this.fillRecordCountersByCarName = fillRecordCountersByCarName
        this.expenseRecordCountersByCarName = expenseRecordCountersByCarName
    }

    override fun toString(): String {
        return "PreProcessResult(importMapper=$importMapper, fillRecordCountersByCarName=$fillRecordCountersByCarName, expenseRecordCountersByCarName=$expenseRecordCountersByCarName)"
    }
}
