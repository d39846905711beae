/*
 * Kind 0 takes a StoragePaths value and selects its ordinal in the spinner. Any other kind takes a
 * spinner position and sends the matching StoragePaths to the presenter's selectionSubject.
 */
package app.ui.items

import android.widget.Spinner
import app.reminder.ReminderPresenterImpl
import app.reminder.StoragePaths

/**
 * Keeps the spinner and the presenter's selection in sync.
 */
class SpinnerSelectionCallback(val owner: ReminderSpinnerViewHolder,
                               val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when(kind) {
            0 -> {
                val paths = o as StoragePaths
                (owner.binding.spinner as Spinner).setSelection(paths.ordinal)
            }
            else -> {
                val position = o as Int
                // getOrNull drops out-of-range positions such as -1 instead of throwing, so
                // nothing is sent for them.
                StoragePaths.values().getOrNull(position)?.let { (owner.presenter as ReminderPresenterImpl).selectionSubject.d(it) }
            }
        }
    }
}
