/*
 * Runs the follow-up step of a bill action once a permission check or a bill lookup emits, and
 * kind picks the step. BillDetailViewModel subscribes an instance to a vehicle's permission status
 * with a kind from 0 to 3. When kind 0 is granted, it loads the vehicle's bills and subscribes a
 * new instance with kind 4 to that list. Each step casts owner.billRepository to the interface it
 * needs, and each save or delete is subscribed right away.
 */
package app.ui.actions

import app.bill.BillDeleter
import app.bill3.BillDetail
import app.permission.PermissionMessages
import app.recurrence.Recurrence
import app.repository.SavingRepository
import app.repository.VehicleItemRepository
import app.stream.ObservableFromSource
import pl.taltaza.motolog.common.model.bill.Bill

class BillActionCallback(
    val owner: BillDetailViewModel,
    val billDetail: BillDetail,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * Takes the same fields in the other argument order, and the view model calls both forms.
     */
    constructor(billDetail: BillDetail, owner: BillDetailViewModel, kind: Int) : this(owner, billDetail, kind)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Kinds 0 to 3 expect a Boolean here, and any other value makes this cast throw
                // ClassCastException.
                val granted = value as Boolean
                if (granted) {
                    val vehicleId = billDetail.bill.vehicleId
                    // The repository must also implement VehicleItemRepository, or this cast
                    // throws.
                    val bills = (owner.billRepository as VehicleItemRepository).getByVehicleId(vehicleId)
                    // The vehicle's bill list arrives later in the kind 4 branch below, which
                    // keeps this billDetail to compare recId values.
                    ObservableFromSource(bills).subscribe(BillActionCallback(billDetail, owner, 4))
                } else {
                    PermissionMessages.showDenied(owner.view)
                }
            }

            1 -> {
                val granted = value as Boolean
                if (granted) {
                    (owner.billRepository as BillDeleter).delete(billDetail.bill).subscribe()
                } else {
                    PermissionMessages.showDenied(owner.view)
                }
            }

            2 -> {
                val granted = value as Boolean
                if (granted) {
                    val billDetail = billDetail
                    // The shared Bill is changed before the save, so anyone holding this
                    // BillDetail sees planned as false even when the save fails.
                    billDetail.bill.planned = false
                    (owner.billRepository as SavingRepository).save(billDetail.bill).subscribe()
                } else {
                    PermissionMessages.showDenied(owner.view)
                }
            }

            3 -> {
                val granted = value as Boolean
                if (granted) {
                    val billDetail = billDetail
                    // This is the reverse of kind 2: planned becomes true on the same object, and
                    // then it is saved.
                    billDetail.bill.planned = true
                    (owner.billRepository as SavingRepository).save(billDetail.bill).subscribe()
                } else {
                    PermissionMessages.showDenied(owner.view)
                }
            }

            else -> {
                // Clears the recurrence of every bill in the same series
                val list = value as List<*>
                val sameSeries = ArrayList<Any?>()
                for (item in list) {
                    val bill = item as Bill
                    // A shared recId marks a series. For example, if the list holds five bills and
                    // three share the clicked bill's recId, counting the clicked bill itself,
                    // those three are kept.
                    if (bill.recId == billDetail.bill.recId) {
                        sameSeries.add(item)
                    }
                }
                val sameSeriesBills = sameSeries as ArrayList<Bill>
                for (bill in sameSeriesBills) {
                    // Each matching bill is saved on its own, so one failed save leaves the others
                    // changed.
                    bill.recurrence = Recurrence.NONE
                    (owner.billRepository as SavingRepository).save(bill).subscribe()
                }
            }
        }
    }
}
