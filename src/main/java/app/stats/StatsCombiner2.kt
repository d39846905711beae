/*
 * Combines display settings, trips and the live filter state into one record per trip. Each record
 * holds the stat items of those visible columns that apply to that trip.
 */
package app.stats

import app.trip2.TripDet
import app.ui.settings.DisplaySettingsElem
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings

class StatsCombiner2 : W4.f<DisplaySettings, List<TripDet>, StatsFilterState, ArrayList<TripDetailRecord>> {
    override fun p(t1: DisplaySettings, t2: List<TripDet>, t3: StatsFilterState): ArrayList<TripDetailRecord> {
        val elemsVisible: List<DisplaySettingsElem> = t1.displaySettingsElems.filter { displaySettingsElem -> displaySettingsElem.isVisible }
        // The cast throws if a visible element's definition is not a TripDisplaySettingsElemDef.
        val visibleColumns: List<Pair<TripDisplaySettingsElemDef, DisplaySettingsElem>> = elemsVisible.map({ displaySettingsElem -> Pair(displaySettingsElem.definition as TripDisplaySettingsElemDef, displaySettingsElem) })
        // the trip the filter state refers to gets the state's current values
        val newTrips: List<TripDet> = t2.sortedWith(TimestampStartComparator()).map({ trip -> if (t3.isActive && trip.trip.id == t3.tripId) trip.copy(duration = t3.duration, driveDuration = t3.driveDuration, distance = t3.distance, distanceUnit = t3.distanceUnit, maxSpeed = t3.maxSpeed, avgSpeed = t3.avgSpeed, tripRegionDetails = t3.tripRegionDetails) else trip })
        // Column visibility is checked per trip, so records can hold different item counts;
        // showLabels is copied into every record.
        return newTrips.map({ trip -> TripDetailRecord(trip, visibleColumns.filter({ pair -> pair.first.visibleProvider.invoke(trip) }).map({ pair -> pair.first.simpleStatItemProvider.invoke(pair.second, trip) }), t1.showLabels) }) as ArrayList<TripDetailRecord>
    }
}
