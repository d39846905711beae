/*
 * Lists the fields that a bill import row can map columns to; each constant keeps a string
 * resource id, which displayNameProvider turns into a label for the Context it is given.
 */
package app.data

import android.content.Context
import pl.taltaza.motolog.app.R

/** Bill (expense or revenue) import fields, each with its label. */
enum class ExpenseRevenueColumn(private val label: Int) : ImportField {
    DATE(R.string.import_field_date), ODOMETER(R.string.import_field_odometer), NAME(R.string.import_field_name),
    AMOUNT(R.string.import_field_amount), QUANTITY(R.string.import_field_quantity), CATEGORY(R.string.import_field_category),
    NOTES(R.string.import_field_notes), CURRENCY(R.string.import_field_currency), EXCHANGE_RATE(R.string.import_field_exchange_rate),
    IS_REVENUE(R.string.import_field_is_revenue),
    ;

    /**
     * Resolves the label on every call with the caller's Context, instead of the interface default
     * that shows the constant's name.
     */
    override val displayNameProvider: (Context) -> String get() = { it.getString(label) }
}
