package app.report.trip

import app.trip2.TripDet
import app.userroles.FeatureSetPlanGroup
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import kotlin.math.roundToLong

// the two combiners of TripReportFactory's streams (merged lambdas, lost).

/**
 * Joins the vehicle's trips with the unit preferences into one PreTripDet per trip. The rate
 * lookup over the report definition's fiscal rates is lost: no reimbursement rate (texts "-"),
 * no constant addition; the price per km is the data holder's.
 */
fun TripReportBuilder(vehicle: Vehicle, factory: TripReportFactory) =
    { trips: List<Trip>, distanceUnit: String, speedDistanceUnit: String, speedTimeUnit: String, _: Any,
      price: TripReportFactory.PricePerKmInVehicleCurrency, _: TripReportDef ->
        trips.map { PreTripDet(it, null, price, distanceUnit, speedDistanceUnit, speedTimeUnit, 0.0) }
    }

/** Builds the trip details of each PreTripDet with the vehicle's plan group. */
fun TripReportBuilder(factory: TripReportFactory, vehicle: Vehicle) =
    { trips: List<PreTripDet>, group: FeatureSetPlanGroup -> trips.map { factory.createTripReport(vehicle, it, group) } }

/** A region's distance rounded to whole units, with the unit: "25 km". */
fun Double.formatDistanceRounded(unit: String): String = "${roundToLong()} $unit"
