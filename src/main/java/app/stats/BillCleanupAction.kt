/*
 * Re-saves each virtual bill dated before a cutoff through the owner's bill repository.
 */
package app.stats

import android.annotation.SuppressLint
import app.bill3.BillDetail

class BillCleanupAction(
    private val cutoffTime: Long,
    private val owner: VehicleDashboardViewModel
) : Function1<List<BillDetail>, Unit> {

    @SuppressLint("CheckResult")
    override fun invoke(value: List<BillDetail>) {
        // A bill dated exactly at cutoffTime is not selected.
        val expired = value.filter { it.isVirtual && it.bill.date < cutoffTime }
        expired.forEach {
            owner.billRepo.save(it.bill).h()
        }
    }
}
