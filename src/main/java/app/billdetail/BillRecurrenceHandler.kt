/*
 * Clears the recurrence of every bill in a series once permission is granted. Kind 0 takes the
 * permission answer and, on true, observes the bills of the held bill's vehicle and passes that
 * list to a kind-1 instance; on false it passes a new Any to recordSubject.
 */
package app.billdetail

import app.bill3.BillDetail
import app.recurrence.Recurrence
import c5.D_2
import pl.taltaza.motolog.common.model.bill.Bill

class BillRecurrenceHandler(private val presenter: BillDetailPresenter, private val bill: BillDetail, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val booleanValue = o as Boolean
                if (booleanValue) {
                    val detail = bill
                    val flowable = presenter.billRep.observeItems(detail.bill.vehicleId)
                    val observable = D_2(flowable)
                    val consumer = CallbackAdapter(BillRecurrenceHandler(presenter, detail, 1), 1)
                    observable.a(consumer)
                } else {
                    presenter.recordSubject.d(Any())
                }
            }
            else -> {
                // Matches on the recId of the bill held in the field, read before the loop
                // variable shadows that name; an empty match still reaches fileSubject after the
                // loop.
                val list = (o as List<Bill>).filter { (it.recId == bill.bill.recId) }

                for (bill in list) {
                    bill.recurrence = Recurrence.NONE
                    presenter.billRep.save(bill).h()
                }

                presenter.fileSubject.d(Any())
            }
        }

        return Unit
    }
}
