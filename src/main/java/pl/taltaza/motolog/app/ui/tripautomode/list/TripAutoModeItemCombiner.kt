/*
 * Turns the latest lists of auto modes and trip modes for one vehicle into display rows, and
 * serves as the combining function of the presenter's combineLatest. Trip modes are indexed by id
 * first, then each auto mode becomes one row in input order. Each row gets its time range, a
 * status text and, if its trip mode is found, a two-line description. All formatting goes through
 * the presenter's detail provider.
 */
package pl.taltaza.motolog.app.ui.tripautomode.list

import app.fuel.UnitFormatter
import items.VehicleTripItem
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Joins auto modes with their trip modes into display rows for one vehicle, keeping the order of
 * the auto modes.
 */
class TripAutoModeItemCombiner(val presenter: TripAutoModeListPresenter,
                               val vehicle: Vehicle
) : io.reactivex.functions.BiFunction<List<TripAutoMode>, List<TripMode>, List<VehicleTripItem>> {

    override fun apply(autoModes: List<TripAutoMode>, tripModes: List<TripMode>): List<VehicleTripItem> {
        // Indexing by id gives constant-time lookups below; if two trip modes share an id, the
        // later one in the list wins.
        val tripModesMap = HashMap<String, TripMode>()
        for (tripMode in tripModes) {
            tripModesMap[tripMode.id] = tripMode
        }

        val vehicleTripItems = ArrayList<VehicleTripItem>()
        for (tripAutoMode in autoModes) {
            val detailProvider = presenter.tripAutoModeDetailProvider
            // Null when the auto mode refers to a trip mode absent from the list; the row is still
            // added, only without a description.
            val tripMode = tripModesMap[tripAutoMode.tripModeId]
            val item = VehicleTripItem()
            item.vehicle = vehicle
            item.tripAutoMode = tripAutoMode
            // A null installationId never counts as this device, even when defaultLabel is null
            // too.
            item.isThisDevice = tripAutoMode.installationId != null && tripAutoMode.installationId == detailProvider.defaultLabel
            // The Date constructor reads since and until as epoch milliseconds.
            val since = Date(tripAutoMode.since)
            val until = Date(tripAutoMode.until)
            // Recurring modes pair a day of week with the time; one-off modes use a date header.
            if (tripAutoMode.isRecurring) {
                item.sinceText = detailProvider.formatModeTitle(tripAutoMode.sinceDayOfWeek, since)
                item.untilText = detailProvider.formatModeTitle(tripAutoMode.untilDayOfWeek, until)
            } else {
                item.sinceText = detailProvider.formatDayHeader(since)
                item.untilText = detailProvider.formatDayHeader(until)
            }
            // Chooses between two string resource ids by isThisDevice.
            val statusTextId = if (item.isThisDevice) 2131952332 else 2131952317
            item.statusText = detailProvider.context.getString(statusTextId)
            if (tripMode != null) {
                val description = detailProvider.tripModeFormatter.buildViewModel(vehicle, tripMode)
                // Name and features are joined by a newline, so the name shows on the first line
                // and the features on the second.
                item.tripModeDescription = UnitFormatter.join("\n", Arrays.asList(description.name, description.features))
            }
            vehicleTripItems.add(item)
        }

        return vehicleTripItems
    }
}
