/*
 * Builds display data for a report, picked by position. Position 0 maps the repository's report
 * wrapper for a vehicle through a VehicleTransformer. Any other position turns a vehicle and
 * definition pair into a multi-line summary.
 */
package tripreport

import android.text.format.DateUtils

import app.ui.VehicleTransformer

import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class ReportSummaryFunction(private val presenter: TripReportEditPresenter, private val position: Int) :
    Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        val p = presenter
        when (position) {
            0 -> {
                p1 as Vehicle
                val transformer = VehicleTransformer(p1, 10)
                return p.reportDao.createReportWrapper(p1).map { transformer(it) }
            }

            else -> {
                p1 as Pair<*, *>
                val s = p1.first as Vehicle
                val d = p1.second as TripReportDef
                val start = com.android.billingclient.api.y_2.m(d.fiscalYearStartInUtc)
                val startDate = start.atStartOfDay().millis()
                // The span ends one day before the next fiscal year begins, so a start of April 1
                // gives April 1 to March 31.
                val endDate = start.plusYears(1).minusDays(1).atStartOfDay().millis()
                val context = p.context
                val flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH
                val datesFormatted = DateUtils.formatDateTime(context, startDate, flags) +
                    " - " +
                    DateUtils.formatDateTime(context, endDate, flags)
                // The lines are the preset name, the timespan, and the tag rates formatted by
                // RateFormatFunction. Empty entries, such as no tag rates, are dropped before
                // joining with newlines.
                return listOf(
                    d.ratePreset.displayName,
                    context.getString(R.string.report_timespan) + ": " + datesFormatted,
                    d.tagRates.joinToString("\n", transform = RateFormatFunction(p, s, 0))
                ).filter { !it.isNullOrEmpty() }
                    .joinToString("\n")
            }

        }
    }

}
