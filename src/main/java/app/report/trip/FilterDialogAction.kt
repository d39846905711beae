/*
 * Handles a click for the trip filter view holder, chosen by the action code: code 0 opens a date
 * picker seeded with the current time, and any other code reruns the filter by name, resetting
 * position, subscribing to the first filtered stats result, hiding the keyboard and processing
 * presenter state.
 */
package app.report.trip

import app.fuel.ActivityNavigator
import io.reactivex.functions.Consumer
import pl.taltaza.android.arch.dagger.BaseActivity
import app.util.HashCombiner
import app.report.trip.ItemSelectedAction as FunctionConsumer

class FilterDialogAction(
    private val owner: TripFilterViewHolder,
    private val action: Int
) : Consumer<Any> {
    override fun accept(t: Any?) {
        when (action) {
            0 -> ActivityNavigator.showDatePicker(
                owner.activity,
                System.currentTimeMillis(),
                "STAT_PERIOD_START_DIALOG_FRAGMENT_TAG"
            )

            else -> {
                owner.binding.focusView.requestFocus()
                owner.presenter.setPosition(0)
                // Throws ClassCastException unless the bound item is a TripFilterItem.
                val name = (owner.item as TripFilterItem).name
                FirstItemMaybe(
                    owner.rxPref.filteredStatsFlow(
                        name,
                        0L,
                        0L
                    )
                ).subscribe(FunctionConsumer(ReportPeriodAction(owner, name, 2), 19))
                (owner.activity as? BaseActivity)?.hideKeyboard()
                HashCombiner.process(owner.presenter.state())
            }
        }
    }
}
