package app.stats

import app.trip2.TripDet
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings

/**
 * The trips' records as the trip display settings choose their rows (the visible columns, in their order; a column
 * can still hide itself for one trip), as the trip stats build them.
 */
fun tripRecords(settings: DisplaySettings, trips: List<TripDet>): List<TripDetailRecord> {
    val columns = settings.displaySettingsElems.filter { it.isVisible }.map { it.definition as TripReportColumn2 to it }
    return trips.map { trip -> TripDetailRecord(trip, columns.filter { it.first.visibleProvider(trip) }.mapTo(ArrayList()) { it.first.simpleStatItemProvider(it.second, trip) }, settings.showLabels) }
}
