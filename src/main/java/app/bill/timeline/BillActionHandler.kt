/*
 * Runs one bill-list action on the given fragment. The integer fixed at construction picks the
 * branch, and each call casts its argument to the type that branch expects. The branches open a
 * dialog, navigate, or show a toast or snackbar. Snackbar branches pass the fragment's presenter,
 * cast to BillListPresenter, a lambda that runs only when the snackbar's action fires. Codes other
 * than 0 to 7 fall through to the bill-edit branch.
 */
package app.bill.timeline

import android.widget.Toast
import app.bill3.BillDetail
import app.billdetail.BillDetailFragment
import app.changelog.showRetrySnackbar
import app.changelog.showSnackbarWithAction
import app.changelog.showSnackbarWithResource
import bill.RevenueListFragment as RevenueListActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Runs the bill list callback selected by [billCallbackType] on the given fragment.
 */
class BillActionHandler(private val revenueListActivity: RevenueListActivity, private val billCallbackType: Int) : Function1<Any?, Unit> {
    /**
     * The argument is untyped, so passing the wrong type for the chosen code throws
     * ClassCastException at that branch's cast; after the cast, Kotlin smart-casts p1 for the rest
     * of the branch.
     */
    override fun invoke(p1: Any?) {
        when (billCallbackType) {
            0 -> {
                p1 as BillDetail
                BillDetailFragment.newInstance(p1).show(revenueListActivity.parentFragmentManager, null)
            }
            5 -> { //navigateToVehicleSettings
                p1 as Vehicle
                revenueListActivity.navigationHelper.openVehicleEdit(revenueListActivity.activity, p1)
            }
            7 -> { //navigateToBillDetails
                p1 as BillDetail
                revenueListActivity.navigationHelper.openBillDetails(revenueListActivity.activity, p1.bill.id)
            }
            3 -> {
                // The nullable cast accepts null, but p1!! throws NullPointerException only when
                // the activity is non-null, because the safe call skips the whole snackbar
                // otherwise.
                p1 as BillDetail?
                revenueListActivity.activity
                        ?.showSnackbarWithAction(
                                p1!!.note,
                                2131952570,
                                revenueListActivity.binding.coordinator,
                                { (revenueListActivity.presenter as BillListPresenter).deleteBill(p1) }
                        )
            }
            6 -> {
                p1 as BillDetail
                // Virtual bills get a snackbar that confirms creation, and stored bills get a
                // retry snackbar that confirms the change.
                if (p1.isVirtual) {
                    revenueListActivity.activity
                            ?.showSnackbarWithResource(
                                    2131952814,
                                    2131952865,
                                    revenueListActivity.binding.coordinator,
                                    { (revenueListActivity.presenter as BillListPresenter).confirmActionBillCreation(p1) }
                            )
                }
                else {
                    revenueListActivity.activity
                            ?.showRetrySnackbar(
                                    revenueListActivity.binding.coordinator,
                                    { (revenueListActivity.presenter as BillListPresenter).confirmActionBillChange(p1) }
                            )
                }
            }
            1 -> { //navigateToToast
                Toast.makeText(revenueListActivity.activity, 2131952861, Toast.LENGTH_SHORT).show()
            }
            2 -> { //navigateToRemoveAccountAlert
                p1 as Boolean?
                revenueListActivity.navigationHelper.showPremiumSettingSnackbar(revenueListActivity.activity, revenueListActivity.binding.coordinator)
            }
            4 -> {
                // Same null handling as code 3, but the action retries instead of deleting.
                p1 as BillDetail?
                revenueListActivity.activity
                        ?.showSnackbarWithAction(
                                p1!!.note,
                                2131951710,
                                revenueListActivity.binding.coordinator,
                                { (revenueListActivity.presenter as BillListPresenter).confirmActionRetry(p1) }
                        )
            }
            else -> {
                // This branch catches every unlisted code, for example 8 or -1, and opens the bill
                // editor with the bill's vehicle and bill.
                p1 as BillDetail
                revenueListActivity.navigationHelper.openBillEdit(revenueListActivity.activity, p1.vehicle, p1.bill)
            }
        }
    }
}
