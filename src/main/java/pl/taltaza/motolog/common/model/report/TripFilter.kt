/*
 * Decides whether a trip passes a set of report criteria: a start-time window, the weekday,
 * duration, distance and max-speed ranges, route and max-speed tracking flags, and required or
 * excluded tags. Each criterion has its own private predicate, and the public matches overloads
 * join them with short-circuit AND, so evaluation stops at the first failing check. When enabled
 * is false, every trip passes matches. matchesWithDateCheckForced still applies the period check
 * in that case. equals, hashCode and toString all cover every field, so two filters with identical
 * settings compare equal.
 */
package pl.taltaza.motolog.common.model.report

import app.report.DateRange
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import app.trip2.TripDet
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.trip.Trip

class TripFilter : Model {

    /**
     * Every instance gets this same constant as its id.
     */
    companion object { private const val TRIP_FILTER_ID = "TripFilterId" }

    val id = TRIP_FILTER_ID

    var enabled = false

    var statPeriod = StatPeriod(DateRange.ALL_TIME)

    /**
     * Each weekday starts mapped to true, so a new filter accepts every day. A day missing from
     * the map is rejected by matchDaysOfWeek through its false fallback.
     */
    var daysOfWeek : MutableMap<DayOfWeek, Boolean> = HashMap<DayOfWeek, Boolean>().apply {
        for (type in DayOfWeek.values()) this[type] = true
    }

    var isDurationEnabled = false
    /**
     * Zero means no bound on that side. Values are compared against the difference of the trip's
     * millisecond timestamps.
     */
    var durationFrom = 0L
    var durationTo = 0L

    var isDistanceEnabled = false
    /**
     * -1.0 means no bound on that side, detected by exact equality. The same convention applies to
     * the max-speed bounds.
     */
    var distanceFrom = -1.0
    var distanceTo = -1.0

    var isMaxSpeedEnabled = false
    var maxSpeedFrom = -1.0
    var maxSpeedTo = -1.0

    var isRouteTrackingEnabled = false
    var isRouteTracking = false

    var isMaxSpeedTrackingEnabled = false
    var isMaxSpeedTracking = false

    var isWithTagsEnabled = false
    var withTags: MutableSet<String> = HashSet()

    var isWithoutTagsEnabled = false
    var withoutTags: MutableSet<String> = HashSet()

    init {
        statPeriod = StatPeriod(DateRange.ALL_TIME)
    }

    /**
     * Both ends are inclusive, so a trip starting exactly at statPeriod.to passes. This check has
     * no enable flag of its own.
     */
    private fun matchesStatPeriod(trip: Trip) =
        statPeriod.from <= trip.timestampStart && trip.timestampStart <= statPeriod.to

    private fun matchDaysOfWeek(trip: Trip): Boolean {
        val instant = Instant.ofEpochMilli(trip.timestampStart)
        // The weekday comes from the start time in the device's default zone. A start just after
        // midnight UTC therefore counts as the previous day in a zone behind UTC.
        val dateTime = ZonedDateTime.ofInstant(instant, ZoneId.systemDefault())
        return daysOfWeek[dateTime.getDayOfWeek()] ?: false
    }

    private fun matchesDuration(trip: Trip): Boolean {
        if (!isDurationEnabled) {
            return true
        }

        val duration = trip.timestampEnd - trip.timestampStart
        // Both bounds are exclusive. For example, with durationFrom=600000 and durationTo=0, a
        // 600000 ms trip fails and a 600001 ms trip passes.
        return (durationFrom == 0L || durationFrom  < duration)
                && (durationTo == 0L || duration< durationTo)
    }

    private fun matchesDistance(trip: Trip): Boolean {
        if (!isDistanceEnabled) {
            return true
        }

        val distance = trip.getDistance()
        // Same exclusive rule as duration. With distanceFrom=10.0 and distanceTo=-1.0, a trip of
        // 10.5 passes and one of 10.0 fails. A lower bound of 0.0 is an active bound that rejects
        // zero-distance trips.
        return (distanceFrom == -1.0 || distanceFrom < distance)
                && (distanceTo == -1.0 || distance< distanceTo)
    }

    private fun matchesMaxSpeed(trip: Trip): Boolean {
        if (!isMaxSpeedEnabled) {
            return true
        }

        val maxSpeed = trip.maxSpeed
        // Same bound convention as distance. A maxSpeedTo of 0.0 rejects every trip, since no
        // speed is below zero.
        return (maxSpeedFrom == -1.0 || maxSpeedFrom < maxSpeed)
                && (maxSpeedTo == -1.0 || maxSpeed < maxSpeedTo)
    }

    private fun matchesRouteTracking(trip: Trip): Boolean =
        !isRouteTrackingEnabled || trip.isRouteTracking == isRouteTracking

    private fun matchesMaxSpeedTracking(trip: Trip): Boolean =
        !isMaxSpeedTrackingEnabled || trip.isMaxSpeedTracking == isMaxSpeedTracking

    private fun matchesWithTags(trip: Trip): Boolean {
        if (!isWithTagsEnabled) {
            return true
        }

        // The trip must carry every tag in withTags. An empty set lets all trips through.
        return withTags.none { !trip.containsTag(it) }
    }

    private fun matchesWithoutTags(trip: Trip): Boolean {
        if (!isWithoutTagsEnabled) {
            return true
        }

        // The trip must carry none of the tags in withoutTags. An empty set lets all trips
        // through.
        return withoutTags.none { trip.containsTag(it) }
    }

    fun matches(tripDet: TripDet): Boolean {
        if (!enabled) {
            return true
        }

        // Unwraps the trip and applies the same checks, in the same order, as matches(trip).
        val trip = tripDet.trip
        return matchesStatPeriod(trip)
                && matchDaysOfWeek(trip)
                && matchesDuration(trip)
                && matchesDistance(trip)
                && matchesMaxSpeed(trip)
                && matchesRouteTracking(trip)
                && matchesMaxSpeedTracking(trip)
                && matchesWithTags(trip)
                && matchesWithoutTags(trip)
    }

    fun matches(trip: Trip): Boolean =
        !enabled
                || matchesStatPeriod(trip)
                && matchDaysOfWeek(trip)
                && matchesDuration(trip)
                && matchesDistance(trip)
                && matchesMaxSpeed(trip)
                && matchesRouteTracking(trip)
                && matchesMaxSpeedTracking(trip)
                && matchesWithTags(trip)
                && matchesWithoutTags(trip)

    fun matchesWithDateCheckForced(trip: Trip): Boolean =
        if (enabled) {
             // When enabled, this equals matches(trip), which already includes the period check.
             // When disabled, only the period is checked.
             matches(trip)
        } else {
            matchesStatPeriod(trip)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TripFilter

        if (enabled != other.enabled) return false
        if (statPeriod != other.statPeriod) return false
        // Maps and sets are compared by content, so a filter rebuilt with the same days and tags
        // is still equal.
        if (daysOfWeek != other.daysOfWeek) return false
        if (isDurationEnabled != other.isDurationEnabled) return false
        if (durationFrom != other.durationFrom) return false
        if (durationTo != other.durationTo) return false
        if (isDistanceEnabled != other.isDistanceEnabled) return false
        if (distanceFrom != other.distanceFrom) return false
        if (distanceTo != other.distanceTo) return false
        if (isMaxSpeedEnabled != other.isMaxSpeedEnabled) return false
        if (maxSpeedFrom != other.maxSpeedFrom) return false
        if (maxSpeedTo != other.maxSpeedTo) return false
        if (isRouteTrackingEnabled != other.isRouteTrackingEnabled) return false
        if (isRouteTracking != other.isRouteTracking) return false
        if (isMaxSpeedTrackingEnabled != other.isMaxSpeedTrackingEnabled) return false
        if (isMaxSpeedTracking != other.isMaxSpeedTracking) return false
        if (isWithTagsEnabled != other.isWithTagsEnabled) return false
        if (withTags != other.withTags) return false
        if (isWithoutTagsEnabled != other.isWithoutTagsEnabled) return false
        if (withoutTags != other.withoutTags) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // 1231 and 1237 are the JVM Boolean hash values for true and false. Fields are folded in
        // with multiplier 31, in the same order that equals compares them.
        var result = if (enabled) 1231 else 1237
        result = 31 * result + statPeriod.hashCode()
        result = 31 * result + daysOfWeek.hashCode()
        result = 31 * result + if (isDurationEnabled) 1231 else 1237
        result = 31 * result + durationFrom.hashCode()
        result = 31 * result + durationTo.hashCode()
        result = 31 * result + if (isDistanceEnabled) 1231 else 1237
        result = 31 * result + distanceFrom.hashCode()
        result = 31 * result + distanceTo.hashCode()
        result = 31 * result + if (isMaxSpeedEnabled) 1231 else 1237
        result = 31 * result + maxSpeedFrom.hashCode()
        result = 31 * result + maxSpeedTo.hashCode()
        result = 31 * result + if (isRouteTrackingEnabled) 1231 else 1237
        result = 31 * result + if (isRouteTracking) 1231 else 1237
        result = 31 * result + if (isMaxSpeedTrackingEnabled) 1231 else 1237
        result = 31 * result + if (isMaxSpeedTracking) 1231 else 1237
        result = 31 * result + if (isWithTagsEnabled) 1231 else 1237
        result = 31 * result + withTags.hashCode()
        result = 31 * result + if (isWithoutTagsEnabled) 1231 else 1237
        result = 31 * result + withoutTags.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String =
        "TripFilter(" +
                "enabled=$enabled," +
                " statPeriod=$statPeriod," +
                " daysOfWeek=$daysOfWeek," +
                " isDurationEnabled=$isDurationEnabled," +
                " durationFrom=$durationFrom," +
                " durationTo=$durationTo," +
                " isDistanceEnabled=$isDistanceEnabled," +
                " distanceFrom=$distanceFrom," +
                " distanceTo=$distanceTo," +
                " isMaxSpeedEnabled=$isMaxSpeedEnabled," +
                " maxSpeedFrom=$maxSpeedFrom," +
                " maxSpeedTo=$maxSpeedTo," +
                " isRouteTrackingEnabled=$isRouteTrackingEnabled," +
                " isRouteTracking=${isRouteTracking}," +
                " isMaxSpeedTrackingEnabled=$isMaxSpeedTrackingEnabled," +
                " isMaxSpeedTracking=$isMaxSpeedTracking," +
                " isWithTagsEnabled=$isWithTagsEnabled," +
                " withTags=$withTags, isWithoutTagsEnabled=$isWithoutTagsEnabled," +
                " withoutTags=$withoutTags, id='$id')"
}
