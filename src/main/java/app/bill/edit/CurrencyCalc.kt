package app.bill.edit

import app.recycler.ListItem
import io.reactivex.subjects.BehaviorSubject

/**
 * Currency rows of the payment section.
 */
object CurrencyCalc {
    /** Current exchange rate row: label [labelId], value kept in [subject]. */
    class CurrentRateArgs(val labelId: Int, val subject: BehaviorSubject<Boolean>) : ListItem {
        override fun id(): String = labelId.toString()
    }
}
