/*
 * Finance entry for a bill's cost, dated by the bill's date.
 */
package app.screen

import app.bill3.BillDetail
import pl.taltaza.motolog.app.R

/**
 * Equality and hashing use only billDetail, because the overridden values are body properties.
 */
data class FinancesDetRevenue(val billDetail: BillDetail) : FinanceEntry() {

    override val amount: Double = billDetail.cost
    override val currencyCode: String = billDetail.vehicle.currencyIsoSymbol
    override val timestamp: Long = billDetail.bill.date
    override val titleResId: Int = R.string.revenue

}
