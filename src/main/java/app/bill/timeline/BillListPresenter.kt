package app.bill.timeline

import app.bill3.BillDetailMapper
import app.bill.BillRepository
import app.bill3.BillDetail
import app.fuel.PreferenceStore
import app.recycler.ListItem
import app.stats.BillGroupCombiner
import app.stats.VehiclePresenter
import app.ui.settings.DisplaySettingsType
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * A list of the current vehicle's bills of one kind ([revenue] or expenses). The rows are built as the bill rows of
 * the stats screen are (BillGroupCombiner over the bill display settings and the virtual-bill limits). Writes that
 * fail come back on [state] so the screen can offer them again.
 */
open class BillListPresenter(
  private val revenue: Boolean,
  private val vehicleHolder: VehiclePresenter,
  private val billDetailMapper: BillDetailMapper,
  private val rxPref: PreferenceStore,
  private val billRepository: BillRepository
) : ListPresenter {

  val state = BillListState()

  /**
   * A tap on one of the list's rows (bill rows report it to the bill rows' presenter, as on the timeline) is a click
   * on that bill of this list.
   */
  @javax.inject.Inject
  fun followRowClicks(billRows: app.ui.actions.Base) {
    billRows.billDetailClicks().filter { it.bill.revenue == revenue }.subscribe(state.billClick)
    // the bill sheet's Edit pick, as the timeline follows it
    billRows.billEditClicks().filter { it.bill.revenue == revenue }.subscribe(state.editBill)
  }

  override fun items(): Observable<List<ListItem>> =
    Flowable.combineLatest(
      rxPref.getDisplaySettingsPref(DisplaySettingsType.BILL).asObservable().toFlowable(BackpressureStrategy.BUFFER),
      vehicleHolder.vehicleIdStream.switchMap { billDetailMapper.observeBills(it) }
        .map { bills -> bills.filter { it.bill.revenue == revenue } },
      rxPref.virtualBillDisplayPeriodLimitPref.asObservable().toFlowable(BackpressureStrategy.BUFFER),
      rxPref.virtualBillDisplayCountLimitPref.asObservable().toFlowable(BackpressureStrategy.BUFFER),
      BillGroupCombiner()
    ).map { rows -> rows.map { app.detail.BillListItem(it) as ListItem } }.toObservable()

  /** Deletes the bill; a failure is reported with the bill so the screen can retry. */
  fun deleteBill(item: BillDetail) {
    billRepository.observeSources(item.bill).subscribe({}, { state.deletionFailed.accept(item) })
  }

  /** Saves a bill whose creation failed once more. */
  fun confirmActionRetry(item: BillDetail) {
    billRepository.save(item.bill).subscribe({}, { state.creationFailed.accept(item) })
  }

  /** Stores a virtual (not yet saved) bill as a real one. */
  fun confirmActionBillCreation(item: BillDetail) {
    billRepository.save(item.bill).subscribe({}, { state.deliveryFailed.accept(item) })
  }

  /** Saves a changed bill again. */
  fun confirmActionBillChange(item: BillDetail) {
    billRepository.save(item.bill).subscribe({}, { state.deliveryFailed.accept(item) })
  }
}
