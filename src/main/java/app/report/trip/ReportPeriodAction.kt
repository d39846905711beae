/*
 * Saves changes from the trip filter screen under prefKey. A chosen period or a picked time goes
 * through the presenter, and a whole TripFilter goes through rxPref.
 */
package app.report.trip

import app.report.DateRange
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripFilter

/** Stores a report setting under [prefKey], the setting is picked by [id]. */
class ReportPeriodAction(val fragment: TripFilterViewHolder, val prefKey: String, val id: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (id) {
            0 -> {
                val position = o as Int
                fragment.binding.focusAnchor.requestFocus()
                // A null adapter item falls back to StatPeriod(DateRange.ALL_TIME), so a period is
                // saved even when the position yields nothing.
                val item = fragment.periodAdapter.getItem(position) as StatPeriod?
                val statPeriod = item ?: StatPeriod(DateRange.ALL_TIME)
                fragment.presenter.saveFilterPeriod(prefKey, statPeriod)
                return Unit
            }
            1 -> {
                val time = o as Long
                fragment.presenter.saveFilterTime(prefKey, time)
                return Unit
            }
            else -> {
                val filter = o as TripFilter
                // The filter is switched off with setEnabled(false) before saving, so it is always
                // stored disabled, whatever its state on arrival.
                filter.setEnabled(false)
                fragment.rxPref.saveTripFilter(prefKey, filter)
                return Unit
            }
        }
    }
}
