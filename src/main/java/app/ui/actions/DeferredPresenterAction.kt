/*
 * Defers a bill action until invoked, then calls one fragment viewModel method chosen by
 * caseIndex: markUnplanned for 0, deleteBill for 1, markPlanned for 2, removeFromVehicle for any
 * other index.
 */
package app.ui.actions

import app.bill3.BillDetail

class DeferredPresenterAction(
    val fragment: OverviewFragment,
    val entry: BillDetail,
    val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                fragment.viewModel.markUnplanned(entry)
            }
            1 -> {
                fragment.viewModel.deleteBill(entry)
            }
            2 -> {
                fragment.viewModel.markPlanned(entry)
            }
            else -> {
                fragment.viewModel.removeFromVehicle(entry)
            }
        }
    }
}
