/*
 * Turns one trip into a TripDet of display strings and raw values for a report, using the user's
 * unit and price settings. createTripReport does the formatting. It takes location text from
 * describeLocation and per-region distances from buildRegionBreakdown. observeTripReportData and
 * observeVehicleTripReport join repository, preference and price streams with RxJava combineLatest
 * and pass this factory to TripReportBuilder as their combiner. Trip distances are converted from
 * "m" throughout, so they are treated as metres.
 */
package app.report.trip

import android.content.Context
import android.text.format.DateUtils
import app.changelog.getMileageUnitLabel
import app.di.factory.TripReportRepository
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.repo.TripRepository
import app.stats.ModelMarker
import app.tags.TagFormatter
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.Month
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import app.trip2.TripDet
import app.trip2.TripRegionDetails
import app.user2.AuthStateHolder
import app.userroles.FeatureSetPlanGroup
import app.userroles.VehicleRolesViewModel
import dagger.Lazy
import javax.inject.Inject
import kotlin.math.max
import pathutil.FuelUnitConstants
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers

class TripReportFactory @Inject constructor(
    private val context: Context,
    private val tripRep: TripRepository,
    private val utils: UnitFormatter,
    private val tagDetailProvider: TagFormatter,
    private val decimalFormatProvider: NumberFormatCache,
    private val appUserProvider: AuthStateHolder,
    private val rxPref: PreferenceStore,
    private val dataHolder: Lazy<ModelMarker>,
    private val tripReportDefDao: TripReportRepository,
    private val currencyFormatProvider: CurrencyFormatCache,
    private val userRoleDao: VehicleRolesViewModel
) {

    /**
     * Reads only the trip and settings carried in s, plus the plan limits in group, and builds
     * every field of TripDet in one pass. The order of the values passed to the TripDet
     * constructor at the end must match that constructor.
     */
    fun createTripReport(vehicle: Vehicle, s: PreTripDet, group: FeatureSetPlanGroup): TripDet {
        val trip = s.trip
        // A mileage of exactly 0.0 is shown as "-" instead of "0".
        val mileageStart = if (trip.mileageStart == 0.0) "-" else decimalFormatProvider.decimalFormat(
            0,
            true
        ).format(trip.mileageStart)
        val mileageEnd = if (trip.mileageEnd == 0.0) "-" else decimalFormatProvider.decimalFormat(
            0,
            true
        ).format(trip.mileageEnd)
        val mileageUnit = getMileageUnitLabel(context, vehicle)
        val title = trip.title.takeIf { it.isNotEmpty() } ?: context.getString(R.string.trip_report_no_title)
        // A zero timestamp means the time was never set, so it is shown as "-" instead of the
        // epoch.
        val timestampStart = if (trip.timestampStart == 0L) "-" else DateUtils.formatDateTime(
            context,
            trip.timestampStart,
            DateUtils.FORMAT_SHOW_TIME
        )
        // If start and end fall in the same month (system time zone), show only the end time. Otherwise show date and time
        val timestampEnd = if (trip.timestampEnd == 0L) "-" else {
            // Only the month-of-year values are compared. For example, a start on 31 Jan 23:00 and
            // an end on 1 Feb 01:00 take the else branch and show the date with the end time.
            if (Month.of(ZonedDateTime.ofInstant(Instant.ofEpochMilli(trip.timestampStart), ZoneId.systemDefault()).monthValue)
                == Month.of(ZonedDateTime.ofInstant(Instant.ofEpochMilli(trip.timestampEnd), ZoneId.systemDefault()).monthValue)) {
                DateUtils.formatDateTime(
                    context,
                    trip.timestampEnd,
                    DateUtils.FORMAT_SHOW_TIME
                )
            } else {
                DateUtils.formatDateTime(
                    context,
                    trip.timestampEnd,
                    DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
            }
        }
        // This text is used only as the fallback in describeLocation. A plan max of 0 gives the
        // basic-plan string. Otherwise, current >= max gives the limit-reached string filled with
        // both counts, for example 5 of 5, and anything lower gives the limit-ok string.
        val strLocation = when (group.max) {
            0L -> context.getString(R.string.vehicle_settings_subs_plan_price_basic)
            else -> {
                if (group.current >= group.max) {
                    context.getString(R.string.vehicle_details_trips_trip_report_choice_details_limit_reached, group.current, group.max)
                } else {
                    context.getString(R.string.vehicle_details_trips_trip_report_choice_details_limit_ok)
                }
            }
        }
        val locationStart = describeLocation(trip.locStart, trip.timestampStart, strLocation)
        val locationEnd = describeLocation(trip.locEnd, trip.timestampEnd, strLocation)

        val locationStartWithDate = "$timestampStart  $locationStart"
        val locationEndWithDate = "$timestampEnd  $locationEnd"

        val reportStartLocation = trip.locStart.reportLocationText()
        // Pause locations are listed in start-time order, one per line. A trip with no pauses
        // gives an empty string.
        val pauses = trip.pauses.values.sortedBy { it.timestampStart }.map { it.location.reportLocationText() }.joinToString("\n")
        val reportEndLocation = trip.locEnd.reportLocationText()

        val formattedDate = DateUtils.formatDateTime(
            context,
            trip.timestampStart,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )

        val tripDate = utils.formatDateLabel(context, trip.timestampStart)
        val tripFromTime = DateUtils.formatDateTime(
            context,
            trip.timestampStart,
            DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )
        // When the end is before the start, for example an unfinished trip, the end time and both
        // duration texts fall back to "-" and the durations to Duration.ZERO.
        val tripToTime = if (trip.timestampEnd < trip.timestampStart) "-" else
            DateUtils.formatDateTime(
            context,
            trip.timestampEnd,
            DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )
        // tripDuration subtracts the trip's sleepDuration up to the end. tripOnTime subtracts
        // pauseDuration instead, and the average speed below uses the same pause-based value.
        val tripDuration = if (trip.timestampEnd < trip.timestampStart) Duration.ZERO else Duration.ofMillis(
            trip.timestampEnd - trip.timestampStart - trip.sleepDuration(trip.timestampEnd)
        )
        val tripDurationText = if (trip.timestampEnd < trip.timestampStart) "-" else utils.formatDuration(
            tripDuration
        )
        val tripOnTime = if (trip.timestampEnd < trip.timestampStart) Duration.ZERO else Duration.ofMillis(
            trip.timestampEnd - trip.timestampStart - trip.pauseDuration(trip.timestampEnd))
        val tripOnTimeText = if (trip.timestampEnd < trip.timestampStart) "-" else utils.formatDuration(tripOnTime)

        // True when the signed-in user did not record this trip.
        val notCurrentUser = appUserProvider.currentUser.id != trip.userId

        val userNameAndEmail = mutableListOf<String>()
        // Name and email are each kept only when non-null and non-empty. Name "A" with no email
        // gives "A", both give "A - e", and neither gives "-".
        trip.userName.takeIf { it?.isNotEmpty() == true }?.let { userNameAndEmail.add(it) }
        trip.userEmail.takeIf { it?.isNotEmpty() == true }?.let { userNameAndEmail.add(it) }
        val createdBy = userNameAndEmail.joinToString(" - ").takeIf { it.isNotEmpty() } ?: "-"

        val tripTagsForMail = trip.tags.values.takeIf { it.isNotEmpty() }?.let { tags ->
            TagFormatter.joinTagNames(tags)
        } ?: "-"

        val distanceString = trip.getDistance()

        // The trip distance is converted from "m" to the user's distance unit symbol, then
        // formatted with the localized unit name.
        val distance = FuelUnitConstants.convert(distanceString.toDouble(), "m", s.distanceUserUnitSymbol)
        val distanceUnit = UnitFormatter.getLocalizedDistanceUnit(utils.context, s.distanceUserUnitSymbol)
        val distanceFmt = decimalFormatProvider.decimalFormat(2, true).format(distance)
        val distanceWithUnit = "$distanceFmt $distanceUnit"

        val speedDistanceUnit = s.speedDistanceUserUnit
        val speedTimeUnit = s.speedTimeUserUnit
        val speedUnit = utils.formatSpeedUnit(speedDistanceUnit, speedTimeUnit)

        val maxSpeedString = trip.maxSpeed
        val maxSpeed = utils.convertSpeed(maxSpeedString, speedDistanceUnit, speedTimeUnit)
        val maxSpeedFmt = decimalFormatProvider.decimalFormat(1, true).format(maxSpeed)
        val maxSpeedWithUnit = "$maxSpeedFmt $speedUnit"

        // duration when driving (without pauses), in seconds
        val timeDuration = if (trip.timestampEnd < trip.timestampStart) 0L else
            (trip.timestampEnd - trip.timestampStart - trip.pauseDuration(trip.timestampEnd)) / 1000
        // Distance in metres is divided by driving seconds, and the result is converted to the
        // user's speed units. For example, 36000 m over 3600 s passes 10.0 to convertSpeed.
        // Because of the integer /1000 above, less than one second of driving gives 0 and the
        // speed is 0.0, which avoids dividing by zero.
        val avgSpeed =
            if (timeDuration != 0L) utils.convertSpeed((trip.getDistance().toDouble() / timeDuration), speedDistanceUnit, speedTimeUnit) else 0.0
        val avgSpeedFmt = decimalFormatProvider.decimalFormat(1, true).format(avgSpeed)
        val avgSpeedWithUnit = "$avgSpeedFmt $speedUnit"

        val reimRate = s.reimRate
        // With no reimbursement rate the value stays null, and both reimbursement texts become
        // "-".
        val userPrefReimRate = reimRate?.let {
            utils.toPreferredDistanceRaw(it) * utils.toPreferredDistance(trip.getDistance().toDouble())
        }
        val tripConstantAddition = s.tripConstantAddition
        // The constant addition is scaled by the same two conversions as the rate, with a distance
        // of 1.0.
        val tripConstantAdditionUserPrefUnit = utils.toPreferredDistanceRaw(tripConstantAddition) * utils.toPreferredDistance(1.0)

        val tripConstantAdditionText = currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol).format(tripConstantAdditionUserPrefUnit)
        val reimbursementText = userPrefReimRate?.let { currencyFormatProvider.decimalFormatFor(vehicle.currencyIsoSymbol).format(it) } ?: "-"
        val estCost2 = userPrefReimRate?.let { currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol).format(it) } ?: "-"
        // The constant is only appended as text and is not added to the amount. A positive
        // addition gives "<cost> (+<addition>)", and with no rate it gives "- (+<addition>)".
        val estCostWithTripConstantInfo = estCost2 + if (tripConstantAddition > 0) " (+$tripConstantAdditionText)" else ""

        // Distance in metres / 1000 times the price per km. For example, 25000 m at 0.2 gives 5.0.
        // A zero or negative result, including the 0.0 price defaults, is shown as "-" in both
        // formats. City and highway are computed the same way.
        val estCostAvg = (distanceString / 1000.0) * s.pricePerKmInVehicleCurrency.avg
        val estCostAvgFmt = estCostAvg.takeIf { it > 0.0 }?.let { currencyFormatProvider.decimalFormatFor(vehicle.currencyIsoSymbol).format(it) }
            ?: "-"
        val estCostAvg2 = estCostAvg.takeIf { it > 0.0 }?.let { currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol).format(it) }
            ?: "-"
        val estCostCity = (distanceString / 1000.0) * s.pricePerKmInVehicleCurrency.city
        val estCostCityFmt = estCostCity.takeIf { it > 0.0 }?.let { currencyFormatProvider.decimalFormatFor(vehicle.currencyIsoSymbol).format(it) }
            ?: "-"
        val estCostCity2 = estCostCity.takeIf { it > 0.0 }?.let { currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol).format(it) }
            ?: "-"
        val estCostHighway = (distanceString / 1000.0) * s.pricePerKmInVehicleCurrency.highway
        val estCostHighwayFmt = estCostHighway.takeIf { it > 0.0 }?.let { currencyFormatProvider.decimalFormatFor(vehicle.currencyIsoSymbol).format(it) }
            ?: "-"
        val estCostHighway2 = estCostHighway.takeIf { it > 0.0 }?.let { currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol).format(it) }
            ?: "-"

        // region codes, distances per region and their summary text
        val regionsDetails = buildRegionBreakdown(trip, s.distanceUserUnitSymbol, distanceUnit, null)

        return TripDet(
            vehicle,
            trip,
            formattedDate,
            tripDate,
            tripFromTime,
            tripToTime,
            tripDuration,
            tripDurationText,
            tripOnTime,
            tripOnTimeText,
            distance,
            distanceWithUnit,
            distanceFmt,
            distanceUnit,
            maxSpeed,
            maxSpeedWithUnit,
            maxSpeedFmt,
            avgSpeed,
            avgSpeedWithUnit,
            avgSpeedFmt,
            speedUnit,
            tripTagsForMail,
            notCurrentUser,
            createdBy,
            timestampStart,
            timestampEnd,
            locationStart,
            locationEnd,
            locationStartWithDate,
            locationEndWithDate,
            title,
            reportStartLocation,
            pauses,
            reportEndLocation,
            mileageStart,
            mileageEnd,
            mileageUnit,
            userPrefReimRate,
            reimbursementText,
            estCostWithTripConstantInfo,
            tripConstantAdditionUserPrefUnit,
            estCostAvg,
            estCostAvgFmt,
            estCostAvg2,
            estCostCity,
            estCostCityFmt,
            estCostCity2,
            estCostHighway,
            estCostHighwayFmt,
            estCostHighway2,
            regionsDetails)
    }

    /**
     * Splits the trip distance across the regions it passed through and builds the code list and
     * summary text. When currentDistance is null, the trip's total distance is used as the end
     * point.
     */
    fun buildRegionBreakdown(
        trip: Trip,
        distanceUserUnitSymbol: String,
        distanceUserUnit: String,
        currentDistance: Long?
    ): TripRegionDetails {
        // The list runs from the start region at 0, through each border crossing in distance
        // order, to an end marker with an empty code at the total distance. The fold then charges
        // each gap to the region of the earlier point, so the end marker's own code never gets a
        // leg.
        val startMileageItem = RegionMileage(isoId = trip.regionStart, distance = 0.0)
        val mileages = listOf(startMileageItem) + trip.borderCrossings.values.sortedBy { it.distance }.map {
            RegionMileage(isoId = it.regionTo, distance = it.distance)
        } + listOf(RegionMileage("", (currentDistance ?: trip.getDistance()).toDouble()))

        // distance driven in each region, keyed by region code
        val r = mileages.fold(Pair<RegionMileage?, MutableMap<String, Double>>(null, mutableMapOf())) { acc, current ->
            val pair = acc.first
            val distanceMap = acc.second.apply {
                pair?.let {
                    // A point that lies before the previous one adds 0 instead of a negative leg.
                    // For example, currentDistance 9000 after a crossing at 10000 adds 0.
                    val distance = max(0.0, (current.distance - it.distance))
                    val previousValue = get(it.isoId) ?: 0.0
                    put(it.isoId, previousValue + FuelUnitConstants.convert(distance, "m", distanceUserUnitSymbol))
                }
            }
            Pair(current, distanceMap)
        }

        // Empty codes become "-". Repeats are dropped in first-seen order, so PL→DE→PL lists "PL,
        // DE" while PL's map entry sums both legs.
        val regionCodes = (listOf(trip.regionStart) + trip.borderCrossings.values.sortedBy { it.distance }.map {
            it.regionTo
        }).map { it.takeIf { code -> code.isNotEmpty() } ?: "-" }.distinct()

        val regionCodesStr = regionCodes.joinToString(", ")

        // "-" is looked up under the empty key, because the distance map keeps the raw empty code.
        val regionCodesWithDistances = regionCodes.joinToString(separator = ", ") { regionIsoCode ->
            val distance = r.second[if (regionIsoCode == "-") "" else regionIsoCode]
            "${regionIsoCode.ifEmpty { "-" }}=${distance?.formatDistanceRounded(distanceUserUnit)}"
        }
        return TripRegionDetails(regionCodes, regionCodesStr, r.second, regionCodesWithDistances)
    }

    /**
     * Emits only after every source has emitted once, then again on any change. The three unit
     * preferences are turned into buffered Flowables and subscribed on the io scheduler.
     */
    fun observeTripReportData(
        vehicle: Vehicle,
        reportId: Int?
    ) = Flowables.combineLatest(
        tripRep.observeTrips(vehicle.id, reportId),
        rxPref.distanceUnit.asObservable().toFlowable(BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()),
        rxPref.speedDistanceUnit.asObservable().toFlowable(BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()),
        rxPref.speedTimeUnit.asObservable().toFlowable(BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()),
        dataHolder.get().observeLocation().subscribeOn(Schedulers.io()),
        dataHolder.get().observeFuelPrice().subscribeOn(Schedulers.io()),
        tripReportDefDao.createTripReport(vehicle),
        TripReportBuilder(vehicle, this)
    )

    /**
     * Adds the vehicle's location-request stream to the combined report data and lets
     * TripReportBuilder produce the list of TripDet.
     */
    fun observeVehicleTripReport(vehicle: Vehicle, reportId: Int?): Flowable<List<TripDet>> {
        return Flowables.combineLatest(
            observeTripReportData(vehicle, reportId),
            userRoleDao.observeLocationRequests(vehicle.id),
            TripReportBuilder(this, vehicle)
        )
    }

    /**
     * Prices left at their 0.0 defaults make the matching cost estimates show "-".
     */
    data class PricePerKmInVehicleCurrency(val avg: Double = 0.0, val city: Double = 0.0, val highway: Double = 0.0)

    companion object {
        /**
         * Name and description gives "name - desc", and either one alone is used as is. Without
         * both, a missing timestamp or zero coordinates gives an empty string. Otherwise
         * strDefault is returned.
         */
        fun describeLocation(location: TorraTro, timestamp: Long, strDefault: String): String {
            return when {
                location.name.isNotEmpty() && location.desc.isNotEmpty() -> "${location.name} - ${location.desc}"
                location.name.isNotEmpty() -> location.name
                location.desc.isNotEmpty() -> location.desc
                // && binds tighter than ||, so a timestamp of 0 alone gives "" even when
                // coordinates are set, while lat 0.0 with lng 5.0 falls through to strDefault.
                timestamp == 0L || location.lat == 0.0 && location.lng == 0.0 -> ""
                else -> strDefault
            }
        }
    }
}
