package app.bill.edit

import app.recycler.ListItem
import io.reactivex.subjects.BehaviorSubject

/**
 * Price row of the payment section: label [title], value kept in [subject]; [allowReset] lets the
 * user clear it.
 */
class PriceArgs(val title: Int, val subject: BehaviorSubject<Boolean>, val allowReset: Boolean) : ListItem {
    override fun id(): String = title.toString()
}
