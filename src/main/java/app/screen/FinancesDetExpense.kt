/*
 * Presents a bill detail as a FinanceEntry dated by its bill and priced in its vehicle's currency.
 */
package app.screen

import app.bill3.BillDetail

data class FinancesDetExpense(val billDetail: BillDetail): FinanceEntry() {
    override val titleRes = 2131951867
    override val date = billDetail.bill.date
    override val amount = billDetail.cost
    override val currencyCode = billDetail.vehicle.currencyIsoSymbol
}
