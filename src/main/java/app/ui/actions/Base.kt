package app.ui.actions

import app.bill3.BillDetail
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The bill rows' presenter (the timelineBillItemPresenter of the timeline and the bill list): the
 * events of the bill rows, as the timeline screen subscribes to them.
 */
interface Base {

    // The bill actions' own events (BillDetailViewModel's).
    val loading: PublishSubject<Any>
    val planned: PublishSubject<Any>
    val completed: PublishSubject<Any>
    val error: PublishSubject<Any>
    val failed: PublishSubject<Any>
    val refresh: PublishSubject<Any>
    val done: PublishSubject<Any>

    fun unplanned(): PublishSubject<Any>

    /** A bill's series was taken off its vehicle: the screen offers to undo it. */
    fun billRemoveFromVehicleRequests(): Observable<BillDetail>

    /** A bill row was opened: the screen shows the bill's details. */
    fun billDetailClicks(): Observable<BillDetail>

    /** A bill was picked for editing. */
    fun billEditClicks(): Observable<BillDetail>

    /** A bill was deleted (or its deletion failed): the screen offers undo or retry. */
    fun billDeletedEvents(): Observable<BillDetail>

    /** The bill display settings were asked for. */
    fun billDisplaySettingsClicks(): Observable<Any>

    /** A bill row was long-pressed: the screen shows the bill's sheet. */
    fun billSheetClicks(): Observable<BillDetail>

    /** A bill's planned state changed: the screen offers to undo it. */
    fun billPlanRequests(): Observable<BillDetail>

    fun markUnplanned(billDetail: BillDetail)

    fun deleteBill(billDetail: BillDetail)

    /** The bill sheet's "edit" pick (feeds billEditClicks). */
    fun editBill(billDetail: BillDetail)

    /** The bill sheet's "report" pick. */
    fun reportBill(billDetail: BillDetail)

    fun markPlanned(billDetail: BillDetail)

    /** Clears the recurrence of the bill's whole series. */
    fun removeFromVehicle(billDetail: BillDetail)
}
