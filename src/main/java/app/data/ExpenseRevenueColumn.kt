package app.data

/** Bill (expense or revenue) import fields. */
enum class ExpenseRevenueColumn : ImportField {
    DATE, ODOMETER, NAME, AMOUNT, QUANTITY, CATEGORY, NOTES, CURRENCY, EXCHANGE_RATE, IS_REVENUE,
}
