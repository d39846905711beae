/*
 * Maps a trip report definition to a Flowable of filter updates, with the preference key chosen by
 * mode. Mode 0 reads the region report filter, mode 1 the finances report trip filter, and any
 * other value the trip report filter. Each stream is built from the vehicle's purchase date and
 * the definition's fiscal year start.
 */
package app.finance

import io.reactivex.BackpressureStrategy
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class ReportFlowMapper(
    val reportSource: ReportBuilder,
    val vehicle: Vehicle,
    val mode: Int
) : (TripReportDef) -> Any {

    /**
     * The return type is Any, so callers must cast the result to a Flowable before subscribing.
     */
    override fun invoke(def: TripReportDef): Any {

        when (mode) {
            0 -> {
                val prefStream =
                    reportSource.rxPref.createFilterStream(
                        "REGION_REPORT_FILTER",
                        vehicle.purchaseDate,
                        def.fiscalYearStartInUtc
                    )
                // BUFFER queues every emitted value until the subscriber requests it, so no filter
                // change is dropped.
                return prefStream.toFlowable(BackpressureStrategy.BUFFER)
            }

            1 -> {
                val prefStream =
                    reportSource.rxPref.createFilterStream(
                        "FINANCES_REPORT_TRIP_FILTER",
                        vehicle.purchaseDate,
                        def.fiscalYearStartInUtc
                    )
                return prefStream.toFlowable(BackpressureStrategy.BUFFER)
            }
            else -> {
                val prefStream =
                    reportSource.rxPref.createFilterStream(
                        "TRIP_REPORT_FILTER",
                        vehicle.purchaseDate,
                        def.fiscalYearStartInUtc
                    )
                return prefStream.toFlowable(BackpressureStrategy.BUFFER)
            }
        }
    }
}
