/*
 * Turns values from the bill detail streams into actions on a BillDetailPresenter, with kind
 * picking one branch per instance. Branches chain into each other: the default kind looks up
 * permissions for the bill's vehicle and hands the answer to a kind-4 handler. On true, that
 * handler attaches a kind-0 handler, which calls observeSources for the bill and passes a new Any
 * to fileSubject; on false, it passes a new Any to recordSubject. Kind 1 is the only branch that
 * returns data, the row list for the detail screen; the others return Unit. Each branch casts its
 * input, so a value of the wrong type throws ClassCastException.
 */
package app.billdetail

import app.bill3.BillDetail
import app.rx.HashCombiner
import app.ui.TransparentItem
import c5.D_2
import tripreport.ActionAdapter

class BillActionHandler2(private val presenter: BillDetailPresenter, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val detail = o as BillDetail
                presenter.billRep.observeSources(detail.bill).h()
                presenter.fileSubject.d(Any())
            }
            1 -> {
                val pair = o as Pair<*, *>
                val car = pair.first as BillDetail
                var cdr = pair.second as List<Any?>
                presenter.detailSubject.d(car)
                // Rows are the detail and totals models, then each category followed by its items,
                // in the map's value order; one group with two items and a one-element tail gives
                // 2 + 3 + 2 = 7 rows.
                val rows = ArrayList<Any?>(listOf(BillDetailModel(car), BillTotalsModel(car)))
                for (group in car.categoryGroups.values) {
                    rows.add(CategoryModel(group))
                    for (billItem in group.items) {
                        rows.add(ItemModel(billItem))
                    }
                }

                // a non-empty tail gets a spacer item after it
                if (!cdr.isEmpty()) {
                    cdr = cdr + listOf(TransparentItem(12, 6, false))
                }

                rows.addAll(cdr)
                return rows
            }
            2 -> {
                val detail = o as BillDetail
                val owner = presenter
                val flowable = owner.permissionDao.observeByVehicle(detail.vehicle.id)
                val observable = D_2(flowable)
                // Kind 2 differs from the default branch only in where the permission answer goes:
                // a kind-0 BillRecurrenceHandler, reached through CallbackAdapter kind 0.
                val callback = BillRecurrenceHandler(owner, detail, 0)
                observable.a(CallbackAdapter(callback, 0))
            }
            3 -> presenter.attachmentSubject.d(o as BillDetail)
            4 -> {
                val allowed = o as Boolean
                if (allowed) {
                    val detailSubject = presenter.detailSubject
                    B6.d.e(detailSubject, detailSubject).f(presenter.toObservable()).a(ActionAdapter(BillActionHandler2(presenter, 0), 29))
                } else {
                    presenter.recordSubject.d(Any())
                }
            }
            5 -> {
                val detail = o as BillDetail
                // Virtual bills go to photoSubject, all others to documentSubject.
                val eventSubject = if (detail.isVirtual) presenter.photoSubject else presenter.documentSubject
                HashCombiner.emit(eventSubject)
            }
            else -> {
                val detail = o as BillDetail
                val owner = presenter
                val flowable = owner.permissionDao.observeByVehicle(detail.vehicle.id)
                val observable = D_2(flowable)
                observable.a(ActionAdapter(BillActionHandler2(owner, 4), 28))
            }
        }
        return Unit
    }
}
