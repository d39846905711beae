/*
 * Holds one trip, its vehicle and every display value derived from them: durations, distance,
 * speeds, mileage, locations, reimbursement, fuel costs and per-region distances. Most values are
 * stored both as numbers and as ready-made strings, with and without a unit, so views only read
 * fields and do no formatting. The getters at the end compute nothing; they pass through stored
 * fields or the vehicle. Serializing an instance succeeds only if Vehicle, Trip and
 * TripRegionDetails can be serialized as well.
 */
package app.trip2

import org.threeten.bp.Duration
import java.io.Serializable
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle

data class TripDet(
  val vehicle: Vehicle,
  val trip: Trip,

  val dateString: String,
  val date2Lines: String,

  @JvmField
  val timestampStartString: String?,

  val timestampEndString: String?,

  val totalDuration: Duration,

  @JvmField
  val totalDurationString: String,

  val driveDuration: Duration,
  val driveDurationString: String,

  /** Distance in the user's preferred distance unit. */
  val distanceInUserUnit: Double,
  val distanceStringWithUnit: String,

  /** Distance string without unit. */
  @JvmField
  val distanceString: String,
  @JvmField
  val distanceUnit: String,

  val maxSpeedInUserUnit: Double,
  val maxSpeedStringWithUnit: String,
  val maxSpeedString: String,

  val avgSpeedFormatted: Double,
  val avgSpeedStringWithUnit: String,
  val avgSpeedString: String,
  val speedUnit: String,

  val tagsString: String,
  val userVisible: Boolean,
  val userString: String,

  val tripStartTimeString: String,

  val tripEndTimeString: String,

  val tripStartLocationString: String,
  val tripEndLocationString: String,

  val tripStartTimeLocationString: String,

  val tripEndTimeLocationString: String,

  val displayTitle: String,

  val tripReportStartLocationString: String,
  val tripReportThroughLocationString: String,
  val tripReportEndLocationString: String,
  val mileageStartWithoutUnit: String,
  val mileageEndWithoutUnit: String,
  val mileageUnit: String,
  val reimbursementFormatted: Double?,
  val reimbursementString: String,
  val reimbursementStringWithUnit: String,
  val constantAdditionFormatted: Double?,
  val fuelCostInVehicleCurrency: Double,
  val fuelCostValueString: String,
  val fuelCostValueStringWithUnit: String,
  val fuelCostCityInVehicleCurrency: Double,
  val fuelCostCityValueString: String,
  val fuelCostCityValueStringWithUnit: String,
  val fuelCostHighwayInVehicleCurrency: Double,
  val fuelCostHighwayValueString: String,
  val fuelCostHighwayValueStringWithUnit: String,
  val tripRegionDetails: TripRegionDetails,
) : Serializable {
    /** The trip's reimbursement by its rate and its constant addition (FinancesDetReim). */
    val reimbursement: Double? get() = reimbursementFormatted
    // Null whenever constantAdditionFormatted is null; callers must handle a missing addition.
    val additionalReimbursement: Double? get() = constantAdditionFormatted

    /** The trip's vehicle as the trip details' vehicle row (TripViewHolder) shows it; a vehicle keeps no picture. */
    val imageUri: String? get() = null
    // Brand, model and name are read from vehicle on each access, so they always follow the
    // vehicle passed in, including after copy().
    val brand: String get() = vehicle.manufacturer
    val model: String get() = vehicle.model
    val name: String get() = vehicle.name
}
