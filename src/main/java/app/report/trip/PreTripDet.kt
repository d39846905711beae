/*
 * Holds the trip together with the unit symbols, reimbursement rate, per-km prices and constant
 * addition that createTripReport turns into a report.
 */
package app.report.trip

import pl.taltaza.motolog.common.model.trip.Trip

data class PreTripDet(
    val trip: Trip,
    val reimRate: Double?,
    val pricePerKmInVehicleCurrency: TripReportFactory.PricePerKmInVehicleCurrency,
    val distanceUserUnitSymbol: String,
    val speedDistanceUserUnit: String,
    val speedTimeUserUnit: String,
    val tripConstantAddition: Double
)
