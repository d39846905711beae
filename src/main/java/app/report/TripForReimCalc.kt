package app.report

import pl.taltaza.motolog.common.model.trip.Trip

/**
 * Pairs a trip with the distance already covered by earlier trips in the same fiscal year.
 */
data class TripForReimCalc(
    val trip: Trip,
    val previousTripsInFiscalYearDistance: Double
)
