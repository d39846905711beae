package app.importer.base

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
