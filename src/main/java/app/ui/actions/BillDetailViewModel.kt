/*
 * Turns bill row actions into event streams and permission-checked changes for the timeline and
 * the bill details screen. Taps push into PublishSubjects, and the screens observe them through
 * the bill*() accessors. Delete, mark planned or unplanned, and remove from vehicle each read the
 * vehicle's permission status from the inherited permissionDao first. Each then hands that status
 * to a BillActionCallback whose kind picks the change. The EventSubject fields are the state
 * signals that Base declares.
 */
package app.ui.actions

import app.bill.BillRepository
import app.bill3.BillDetail
import app.event.EventSubject
import app.stream.ObservableFromSource
import app.vehicle.list.PermissionAwarePresenter
import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class BillDetailViewModel @Inject constructor(
    billRep: BillRepository,
) : PermissionAwarePresenter(), Base {
    override val loading = EventSubject()
    override val planned = EventSubject()
    override val completed = EventSubject()
    override val error = EventSubject()
    override val failed = EventSubject()
    override val refresh = EventSubject()
    override val done = EventSubject()

    private val unplanned = EventSubject()
    /**
     * BillActionCallback casts this to BillDeleter, SavingRepository or VehicleItemRepository, so
     * the injected BillRepository must implement each one the called actions need.
     */
    val billRepository = billRep

    override fun unplanned() = unplanned

    /** Where a refused action's message shows: the app, as this presenter serves the timeline and the bill screens. */
    @Inject lateinit var view: Context

    // The bill rows' events, as the timeline and the bill details screen follow them.
    val removeFromVehicleRequests = PublishSubject.create<BillDetail>()
    /**
     * A PublishSubject keeps no past value, so a screen that subscribes after onNext misses that
     * event.
     */
    val detailClicks = PublishSubject.create<BillDetail>()
    /**
     * This is private, so editBill is the only way to push into it.
     */
    private val editClicks = PublishSubject.create<BillDetail>()
    private val deletedEvents = PublishSubject.create<BillDetail>()
    val displaySettingsClicks = PublishSubject.create<Any>()
    val sheetClicks = PublishSubject.create<BillDetail>()
    private val planRequests = PublishSubject.create<BillDetail>()

    override fun billRemoveFromVehicleRequests(): Observable<BillDetail> = removeFromVehicleRequests

    override fun billDetailClicks(): Observable<BillDetail> = detailClicks

    override fun billEditClicks(): Observable<BillDetail> = editClicks

    override fun billDeletedEvents(): Observable<BillDetail> = deletedEvents

    override fun billDisplaySettingsClicks(): Observable<Any> = displaySettingsClicks

    override fun billSheetClicks(): Observable<BillDetail> = sheetClicks

    override fun billPlanRequests(): Observable<BillDetail> = planRequests

    override fun editBill(billDetail: BillDetail) {
        editClicks.onNext(billDetail)
    }

    // The report of a bill is its details screen.
    override fun reportBill(billDetail: BillDetail) {
        detailClicks.onNext(billDetail)
    }

    /**
     * Uses kind 1: a true status deletes the bill, and a false one shows the refusal message in
     * view.
     */
    override fun deleteBill(billDetail: BillDetail) {
        // The status is read for the bill's vehicle id, so permission is per vehicle, not per
        // bill.
        val permissionDao = permissionDao
        ObservableFromSource(permissionDao.permissionStatus(billDetail.vehicle.id)).subscribe(
            BillActionCallback(
                this,
                billDetail,
                1
            )
        )
    }

    /**
     * Uses kind 2, which sets the bill's planned flag to false and saves the bill once permission
     * is granted.
     */
    override fun markUnplanned(billDetail: BillDetail) {
        val permissionDao = permissionDao
        ObservableFromSource(permissionDao.permissionStatus(billDetail.vehicle.id)).subscribe(
            BillActionCallback(
                billDetail,
                this,
                2
            )
        )
    }

    /**
     * Uses kind 3, which sets planned to true and saves; it is the mirror of markUnplanned.
     */
    override fun markPlanned(billDetail: BillDetail) {
        val permissionDao = permissionDao
        ObservableFromSource(permissionDao.permissionStatus(billDetail.vehicle.id)).subscribe(
            BillActionCallback(
                billDetail,
                this,
                3
            )
        )
    }

    /**
     * Uses kind 0: when granted, it loads the vehicle's bills and, through a second callback with
     * kind 4, sets the recurrence to NONE on each bill that shares this bill's recId.
     */
    override fun removeFromVehicle(billDetail: BillDetail) {
        val permissionDao = permissionDao
        ObservableFromSource(permissionDao.permissionStatus(billDetail.vehicle.id)).subscribe(
            BillActionCallback(
                this,
                billDetail,
                0
            )
        )
    }
}
