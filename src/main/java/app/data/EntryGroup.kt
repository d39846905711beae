/*
 * Defines the two import groups, each pairing a label function (a PredicateDispatcher that takes a
 * Context) with every value of its column enum as the fields offered for import.
 */
package app.data

import android.content.Context

enum class EntryGroup(
    val displayNameProvider: (Context) -> Any?,
    val entryFields: List<ImportField>,
) {
    FILL(PredicateDispatcher(8), ImportColumn.values().toList()),
    EXPENSE_REVENUE(PredicateDispatcher(9), ExpenseRevenueColumn.values().toList()),
    ;

    companion object {
        fun label(context: Context): String = context.getString(2131951721)
        fun combinedLabel(context: Context): String =
            context.getString(2131951703) + "/" + context.getString(2131952620)
    }
}
