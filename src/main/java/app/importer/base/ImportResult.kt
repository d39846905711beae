/*
 * Carries what an import produced: fills and bills given at construction (empty by default),
 * reminders that stay empty, and trips that stay null until assigned.
 */
package app.importer.base

class ImportResult {
    val fills: List<Any?>
    val bills: List<Any?>
    val reminders: List<Any> = emptyList()
    var trips: List<Any?>? = null

    constructor(fills: List<Any?> = emptyList(), bills: List<Any?> = emptyList()) {
        this.fills = fills
        this.bills = bills
    }

    override fun toString(): String =
            "ImportResult(fills=$fills, bills=$bills, reminders=$reminders)"
}
