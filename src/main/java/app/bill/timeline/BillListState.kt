/*
 * Holds one PublishRelay for each kind of one-off bill list event. The presenter pushes into the
 * relays, and the screen subscribes through the matching getters, which expose each relay as a
 * plain Observable. A PublishRelay keeps no last value and never terminates. An event pushed while
 * nothing is subscribed is therefore lost, and a late subscriber sees only later events.
 */
package app.bill.timeline

import app.bill3.BillDetail
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * The one-off events of a bill list that its screen turns into navigation, snackbars and toasts.
 */
class BillListState {
  val discardPrompt: PublishRelay<Boolean> = PublishRelay.create()
  val deletionFailed: PublishRelay<BillDetail> = PublishRelay.create()
  val creationFailed: PublishRelay<BillDetail> = PublishRelay.create()
  /**
   * BillListPresenter pushes here when saving a virtual bill as a real one fails, and also when
   * saving a changed bill fails.
   */
  val deliveryFailed: PublishRelay<BillDetail> = PublishRelay.create()
  val openBill: PublishRelay<BillDetail> = PublishRelay.create()
  val editBill: PublishRelay<BillDetail> = PublishRelay.create()
  val scrollToTop: PublishRelay<Any> = PublishRelay.create()
  val billClick: PublishRelay<BillDetail> = PublishRelay.create()
  val error: PublishRelay<Throwable> = PublishRelay.create()

  fun discardPromptEvents(): Observable<Boolean> = discardPrompt

  fun deletionEvents(): Observable<BillDetail> = deletionFailed

  /**
   * Reads creationFailed, so a retried save that fails again comes back here as another retry
   * offer.
   */
  fun retryEvents(): Observable<BillDetail> = creationFailed

  fun deliveryErrorEvents(): Observable<BillDetail> = deliveryFailed

  fun openBillEvents(): Observable<BillDetail> = openBill

  fun editBillEvents(): Observable<BillDetail> = editBill

  fun scrollToTopEvents(): Observable<Any> = scrollToTop

  fun billClickEvents(): Observable<BillDetail> = billClick

  fun errors(): Observable<Throwable> = error
}
