/*
 * Routes date picks and touch events from the trip filter screen to the holder's presenter,
 * navigation helper or dropdowns. Ids 0 and 1 take a Long and return Unit.
 */
package app.report.trip

import android.view.MotionEvent

/** Callbacks of the trip filter screen, the one to run is picked by [id]. */
class FragmentCallback(val fragment: TripFilterViewHolder, val id: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (id) {
            0 -> {
                val time = o as Long
                fragment.presenter.onDateSelected(time)
                return Unit
            }
            1 -> {
                val time = o as Long
                fragment.navigationHelper.showDatePicker(fragment.g(), time, "STAT_PERIOD_END_DIALOG_FRAGMENT_TAG")
                return Unit
            }
            2 -> {
                // Ids 2 and above expect a MotionEvent, and the cast throws on any other value.
                // After the matching dropdown opens, false is returned rather than Unit.
                o as MotionEvent
                fragment.binding.periodDropdown.showDropDown()
                return false
            }
            else -> {
                o as MotionEvent
                fragment.binding.filterDropdown.showDropDown()
                return false
            }
        }
    }
}
