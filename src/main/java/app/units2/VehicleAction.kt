/*
 * Carries out vehicle steps for MainPreferenceFragment, picked by kind. Kinds 0, 3 and the
 * fallback load a vehicle's trip report definitions and map the result through VehicleLambda kinds
 * 9, 8 and 7. PreferenceHandler casts those results to Maybe and feeds them to kinds 1 and 4,
 * which take a vehicle-and-definition pair and navigate. Kind 2 opens a vehicle, and kind 5
 * resolves an option's display name.
 */
package app.units2

import app.options.NamedOption
import app.reports.VehicleLambda
import pl.taltaza.motolog.app.ui.preference.MainPreferenceFragment
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleAction(
    private val fragment: MainPreferenceFragment,
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * The suppression covers the Pair casts in kinds 1 and 4, because the cast itself does not
     * check the element types at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val vehicle = p1 as Vehicle
                val tripReportDefs = fragment.tripReportDefDao.getForVehicle(vehicle)
                return tripReportDefs.map(VehicleLambda(vehicle, 9)::invoke)
            }
            1 -> {
                val (vehicle, tripReportDef) = p1 as Pair<Vehicle, TripReportDef>
                fragment.navigationHelper.openTripReport(fragment.activity, vehicle, tripReportDef)
                return Unit
            }
            2 -> {
                val vehicle = p1 as Vehicle?
                val navigationHelper = fragment.navigationHelper
                val activity = fragment.activity
                // A null vehicle is not allowed here and throws at the !! assertion.
                navigationHelper.openVehicle(activity, vehicle!!)
                return Unit
            }
            3 -> {
                val vehicle = p1 as Vehicle
                val tripReportDefs = fragment.tripReportDefDao.getForVehicle(vehicle)
                return tripReportDefs.map(VehicleLambda(vehicle, 8)::invoke)
            }
            4 -> {
                val pair = p1 as Pair<Vehicle, TripReportDef>
                val navigationHelper = fragment.navigationHelper
                val activity = fragment.activity
                navigationHelper.openTripReportDetails(activity, pair.first, pair.second)
                return Unit
            }
            5 -> {
                val option = p1 as NamedOption
                // The name provider is called with the fragment's resources context, and its
                // result must be a CharSequence.
                return option.item.nameProvider.invoke(fragment.resourcesContext) as CharSequence
            }
            else -> {
                val vehicle = p1 as Vehicle
                val tripReportDefs = fragment.tripReportDefDao.getForVehicle(vehicle)
                return tripReportDefs.map(VehicleLambda(vehicle, 7)::invoke)
            }
        }
    }
}
