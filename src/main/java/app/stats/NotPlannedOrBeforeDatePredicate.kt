/*
 * Keeps every non-virtual bill, and virtual bills dated strictly before the cutoff millis.
 */
package app.stats

import app.bill3.BillDetail

class NotPlannedOrBeforeDatePredicate(private val cutoff: Long) : Function1<BillDetail, Boolean> {
    override fun invoke(it: BillDetail): Boolean {
        return !it.isVirtual || it.bill.date < cutoff
    }

}
