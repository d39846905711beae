package app.ui.actions

import app.bill.BillRepository
import app.bill3.BillDetail
import app.recurrence.Recurrence
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The bill rows' presenter of the timeline: the rows' clicks are pushed to its subjects, and the
 * bill actions go to the bill repository (as BillDetailViewModel's BillActionCallback does them).
 */
class TimelineBillItemPresenter @Inject constructor(
    private val billRepository: BillRepository
) : Base {

    val removeFromVehicleRequests = PublishSubject.create<BillDetail>()
    val detailClicks = PublishSubject.create<BillDetail>()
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

    // Changes the bill in place before saving it; the screen then offers to plan it again.
    override fun markUnplanned(billDetail: BillDetail) {
        billDetail.bill.planned = false
        billRepository.save(billDetail.bill).subscribe({ planRequests.onNext(billDetail) }, {})
    }

    // A virtual bill is not stored: the screen offers to mark it unplanned. A stored bill is
    // deleted (observeSources); a failure is handed back for the retry.
    override fun deleteBill(billDetail: BillDetail) {
        if (billDetail.isVirtual) {
            deletedEvents.onNext(billDetail)
        } else {
            billRepository.observeSources(billDetail.bill).subscribe({}, { deletedEvents.onNext(billDetail) })
        }
    }

    override fun editBill(billDetail: BillDetail) {
        editClicks.onNext(billDetail)
    }

    // The report of a bill is its details screen.
    override fun reportBill(billDetail: BillDetail) {
        detailClicks.onNext(billDetail)
    }

    override fun markPlanned(billDetail: BillDetail) {
        billDetail.bill.planned = true
        billRepository.save(billDetail.bill).subscribe({}, {})
    }

    // Every bill of the vehicle with the same recId (the bill itself too) loses its recurrence.
    override fun removeFromVehicle(billDetail: BillDetail) {
        billRepository.observeItems(billDetail.bill.vehicleId).firstOrError().subscribe({ bills ->
            val series = bills.filter { it.recId == billDetail.bill.recId }
            series.forEach { it.recurrence = Recurrence.NONE }
            billRepository.saveAll(series).subscribe({}, {})
        }, {})
    }
}
