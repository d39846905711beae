/*
 * Copies one set of recurrence settings onto each bill in the list whose recId matches and saves
 * each one through the presenter's repository. Bills from other series are left untouched.
 */
package app.bill.edit

import app.recurrence.Recurrence
import app.trip3.BaseTripRepository
import pl.taltaza.motolog.common.model.bill.Bill

class RecurrenceUpdater(
        private val recId: String,
        private val recurrence: Recurrence,
        private val recRule: String,
        private val recPlanned: Boolean,
        private val presenter: BillEditPresenter)
    : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        // forEach returns Unit, and that becomes the return value.
        return (p1 as List<Bill>).filter { it.recId == recId }.forEach { bill ->
            bill.recurrence = recurrence
            bill.recRule = recRule
            bill.recPlanned = recPlanned

            (presenter.billRepository as BaseTripRepository).save(bill).h()
        }
    }
}
