/*
 * Extension functions on ExpenseListFragment that turn presenter events into UI actions:
 * navigation through navigationHelper, a detail dialog, a toast, or snackbars whose action calls
 * back into the presenter cast to BillListPresenter. The snackbars are anchored on
 * binding.coordinator, so they need the fragment's view to have been inflated first.
 * ExpenseListFragment's onResume subscribes each handler to its matching event stream.
 */
package app.bill.timeline

import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.bill3.BillDetail
import app.billdetail.BillDetailFragment
import app.changelog.showRetrySnackbar
import app.changelog.showSnackbarWithResource
import app.changelog.showSnackbarWithAction
import pl.taltaza.motolog.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle

fun ExpenseListFragment.handleAddBillClick(vehicle: Vehicle) =
  navigationHelper.openBillEdit(activity, vehicle, null)

/**
 * The detail dialog is shown through parentFragmentManager with a null tag, so a repeated click
 * adds another dialog.
 */
fun ExpenseListFragment.handleBillClick(item: BillDetail) =
  BillDetailFragment.newInstance(item).show(parentFragmentManager, null)

fun ExpenseListFragment.handleThrowable(throwable: Throwable) {
  Toast.makeText(activity, R.string.error_general, Toast.LENGTH_SHORT).show()
}

fun ExpenseListFragment.handleToolbarAddClick(dummy: Boolean) =
  navigationHelper.showPremiumActionSnackbar(activity, binding.coordinator as CoordinatorLayout)

fun ExpenseListFragment.handleBillDeletionErrorRetry(item: BillDetail) {
  // activity?. skips the snackbar when the fragment is detached; its action calls deleteBill again
  // with the same item.
  activity?.showSnackbarWithAction(item.note, 2131952570, binding.coordinator as CoordinatorLayout) {
    (presenter as BillListPresenter).deleteBill(item)
  }
}

fun ExpenseListFragment.handleBillCreationErrorRetry(item: BillDetail) {
  activity?.showSnackbarWithAction(item.note, 2131951710, binding.coordinator as CoordinatorLayout) {
    (presenter as BillListPresenter).confirmActionRetry(item)
  }
}

fun ExpenseListFragment.handleGenericBillDeliveryError(item: BillDetail) {
  // Virtual items get a snackbar whose action confirms creation; all others get a plain retry
  // snackbar that confirms a change instead.
  if (item.isVirtual) {
    activity?.showSnackbarWithResource(2131952814, 2131952865, binding.coordinator as CoordinatorLayout) {
      (presenter as BillListPresenter).confirmActionBillCreation(item)
    }
  } else {
    activity?.showRetrySnackbar(binding.coordinator as CoordinatorLayout) {
      (presenter as BillListPresenter).confirmActionBillChange(item)
    }
  }
}

fun ExpenseListFragment.handleBillOpen(item: BillDetail) =
  navigationHelper.openBillDetails(activity, item.bill.id)

fun ExpenseListFragment.handleBillEdit(item: BillDetail) =
  navigationHelper.openBillEdit(activity, item.vehicle, item.bill)
