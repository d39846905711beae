/*
 * Maps one upstream value to a next-step result chosen by kind, and casts the input to the type
 * that kind expects, so a mismatched input throws ClassCastException. Kinds 2 and 3 also act on
 * the owner, and any kind outside 0 to 3 takes the last branch.
 */
package app.stats

import io.reactivex.rxjava3.core.BackpressureStrategy
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

internal class TripReportAction(
    private val owner: VehicleDashboardViewModel,
    private val vehicle: Vehicle,
    private val kind: Int
) : Function1<Any, Any> {

    override fun invoke(it: Any): Any =
        when (kind) {
            // This is a stats stream keyed TRIP_REPORT_FILTER, and BUFFER keeps every emission
            // rather than dropping any under backpressure.
            0 -> {
                val year = it as TripReportDef
                owner.rxPrefs.filteredStatsFlow("TRIP_REPORT_FILTER", vehicle.purchaseDate, year.getFiscalYearStartInUtc()).toFlowable(BackpressureStrategy.BUFFER)
            }
            1 -> {
                val legacyVehicleMotoLocations = it as List<*>
                // Only the first emission of the vehicle's observed items is taken, and a stream
                // that completes empty ends in an error.
                owner.vehicleTorraTroRepo.observeItems(vehicle.id).firstOrError().m { motoLocations ->
                    TotalList(vehicle, motoLocations, legacyVehicleMotoLocations)
                }
            }
            2 -> {
                val fillsIgnorePermissionFiltering = it as List<*>
                owner.reminderInput.d(fillsIgnorePermissionFiltering.isEmpty())
                FuelStatistics(vehicle, fillsIgnorePermissionFiltering)
            }
            3 -> {
                @Suppress("UNUSED_VARIABLE")
                val performMigration = it as Boolean
                owner.tagCustomDao.populateRevenueTags(vehicle.id)
                owner.rxPrefs.rxSharedPreferences.a("ONE_TIME_REVENUE_TAG_POPULATE_PERFORMED_BY_USER_ID" + owner.appUserProvider.appUser.id, false).b(true)
                Unit
            }
            else -> {
                val year = it as TripReportDef
                // This branch has the same shape as kind 0 but is keyed FUEL and goes through
                // tripReportStatsFlow.
                owner.rxPrefs.tripReportStatsFlow("FUEL", vehicle.purchaseDate, year.getFiscalYearStartInUtc()).toFlowable(BackpressureStrategy.BUFFER)
            }
        }
}
