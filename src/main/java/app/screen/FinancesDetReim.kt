/*
 * Finance entry for a trip's reimbursement, dated at the trip's start.
 */
package app.screen

import app.trip2.TripDet
import pl.taltaza.motolog.app.R

data class FinancesDetReim(val tripDet: TripDet) : FinanceEntry() {

    /**
     * Treats a missing part as zero, so null plus 12.5 gives 12.5.
     */
    override val amount: Double = (tripDet.reimbursement ?: .0) + (tripDet.additionalReimbursement ?: .0)
    override val currencyCode: String = tripDet.vehicle.currencyIsoSymbol
    override val timestamp: Long = tripDet.trip.timestampStart
    override val titleResId: Int = R.string.reimbursement

}
