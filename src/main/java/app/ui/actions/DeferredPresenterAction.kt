package app.ui.actions

import app.bill3.BillDetail

/**
 * Runs one view-model call only when invoked: 0 is markUnplanned, 1 is deleteBill, 2 is
 * markPlanned, and any other index is removeFromVehicle.
 */
class DeferredPresenterAction(
    val fragment: OverviewFragment,
    val entry: BillDetail,
    val caseIndex: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                fragment.mainViewModel.markUnplanned(entry)
            }
            1 -> {
                fragment.mainViewModel.deleteBill(entry)
            }
            2 -> {
                fragment.mainViewModel.markPlanned(entry)
            }
            else -> {
                fragment.mainViewModel.removeFromVehicle(entry)
            }
        }
        return Unit
    }
}
