package app.bill.edit

import app.recycler.ListItem
import io.reactivex.subjects.BehaviorSubject

/**
 * Date row of the payment section: label [label], value kept in [subject].
 */
class DateArgs(val label: Int, val subject: BehaviorSubject<Pair<Any, Any?>>) : ListItem {
    override fun id(): String = label.toString()
}
