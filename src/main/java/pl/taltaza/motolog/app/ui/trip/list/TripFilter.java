/*
 * Holds the trip list filter settings and tests each TripSummary against them. matches is the
 * single entry point: when the filter is visible it runs the period, weekday, duration, distance,
 * max speed, route tracking, max speed tracking, required tag and excluded tag checks in that
 * order, and stops at the first that fails. Every check except period and weekday is skipped
 * unless its enabled flag is set, and each numeric bound is exclusive and can be left unset on its
 * own. Getters and setters hand out and store the fields' own map and set objects, so edits made
 * through them change the filter directly.
 */
package pl.taltaza.motolog.app.ui.trip.list;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.o;

import pl.taltaza.base.common.dal.Entity;
import pl.taltaza.motolog.app.ui.stat.StatGroupViewHolder;
import pl.taltaza.motolog.app.ui.trip.summary.TripSummary;
import pl.taltaza.motolog.common.model.trip.Trip;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

@Keep
public class TripFilter extends TripSummary implements Entity {
    /**
     * Returned by getId for every instance, so all filters share one id.
     */
    public final static String TRIP_FILTER_ID = "TripFilterId";
    private boolean visible = true;
    private StatGroupViewHolder.StatPeriod statPeriod;
    /**
     * The constructor puts true for all seven days; matchDaysOfWeek unboxes the looked-up Boolean,
     * so a map passed to setDaysOfWeek must have an entry for every day or that check throws
     * NullPointerException.
     */
    private Map<DayOfWeek,Boolean> daysOfWeek = new HashMap<>();
    // Duration.ZERO and -1.0 mean that the bound is not set
    private Duration durationFrom = Duration.ZERO;
    private Duration durationTo = Duration.ZERO;
    private double distanceFrom = -1.0d;
    private double distanceTo = -1.0d;
    private double maxSpeedFrom = -1.0d;
    private double maxSpeedTo = -1.0d;
    /**
     * Each enabled flag gates one check in matches; clearing a flag leaves the stored bounds,
     * values or tags untouched but ignored.
     */
    private boolean durationEnabled;
    private boolean distanceEnabled;
    private boolean maxSpeedEnabled;
    private boolean routeTrackingEnabled;
    /**
     * Wanted value of the trip's route tracking flag, compared for equality only while
     * routeTrackingEnabled is set.
     */
    private boolean routeTracking;
    private boolean maxSpeedTrackingEnabled;
    private boolean maxSpeedTracking;
    private boolean withTagsEnabled;
    private Set<String> withTags = new HashSet<>();
    private boolean withoutTagsEnabled;
    private Set<String> withoutTags = new HashSet<>();


    public TripFilter() {
        super(new Vehicle(), new Trip());
        // Defaults are an ALL_TIME period and every weekday allowed, while all flag-gated checks
        // start disabled.
        setStatPeriod(new StatGroupViewHolder.StatPeriod(StatGroupViewHolder.PeriodType.ALL_TIME));
        for (DayOfWeek day : DayOfWeek.values()) {
            daysOfWeek.put(day, true);
        }
    }

    public StatGroupViewHolder.StatPeriod getStatPeriod() {
        return statPeriod;
    }

    /**
     * updateFromTo runs on every assignment, before matchesStatPeriod reads from and to for the
     * new period; passing null throws here.
     */
    public void setStatPeriod(StatGroupViewHolder.StatPeriod statPeriod) {
        this.statPeriod = statPeriod;
        this.statPeriod.updateFromTo();
    }

    public Map<DayOfWeek, Boolean> getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(Map<DayOfWeek, Boolean> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public Duration getDurationFrom() {
        return durationFrom;
    }

    public void setDurationFrom(Duration durationFrom) {
        this.durationFrom = durationFrom;
    }

    public Duration getDurationTo() {
        return durationTo;
    }

    public void setDurationTo(Duration durationTo) {
        this.durationTo = durationTo;
    }

    public double getDistanceFrom() {
        return distanceFrom;
    }

    public void setDistanceFrom(double distanceFrom) {
        this.distanceFrom = distanceFrom;
    }

    public double getDistanceTo() {
        return distanceTo;
    }

    public void setDistanceTo(double distanceTo) {
        this.distanceTo = distanceTo;
    }

    public double getMaxSpeedFrom() {
        return maxSpeedFrom;
    }

    public void setMaxSpeedFrom(double maxSpeedFrom) {
        this.maxSpeedFrom = maxSpeedFrom;
    }

    public double getMaxSpeedTo() {
        return maxSpeedTo;
    }

    public void setMaxSpeedTo(double maxSpeedTo) {
        this.maxSpeedTo = maxSpeedTo;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visibility) {
        this.visible = visibility;
    }

    /**
     * Returns true for every trip while the filter is hidden. The && chain short-circuits, so
     * later checks such as the tag loops run only for trips that passed all earlier ones.
     */
    public boolean matches(TripSummary tripSummary) {
        if (visible) {
            return matchesStatPeriod(tripSummary) &&
                    matchDaysOfWeek(tripSummary) &&
                    matchesDuration(tripSummary) &&
                    matchesDistance(tripSummary) &&
                    matchesMaxSpeed(tripSummary) &&
                    matchesRouteTracking(tripSummary) &&
                    matchesMaxSpeedTracking(tripSummary) &&
                    matchesWithTags(tripSummary) &&
                    matchesWithoutTags(tripSummary);
        }
        return true;
    }

    /**
     * Both ends are inclusive and only the trip's start timestamp is tested, so a trip that starts
     * exactly at statPeriod.to passes even if it ends later.
     */
    private boolean matchesStatPeriod(TripSummary tripSummary) {
        return statPeriod.from <= tripSummary.getTimestampStart() &&
                tripSummary.getTimestampStart() <= statPeriod.to;
    }

    private boolean matchDaysOfWeek(TripSummary tripSummary) {
        // The weekday key comes from the trip's start timestamp, and the stored Boolean decides
        // the match directly, with no enabled flag.
        Instant date = Instant.b(tripSummary.getTimestampStart());
        DayOfWeek dayOfWeek = o.a(date, ZoneId.a()).h();
        return daysOfWeek.get(dayOfWeek);
    }

    private boolean matchesDuration(TripSummary tripSummary) {
        if (durationEnabled) {
            // Bounds are exclusive on both sides, and the same accessor is applied to the trip
            // duration and to each bound before comparing.
            long duration = tripSummary.getTotalDuration().g();
            return (durationFrom.equals(Duration.ZERO) || durationFrom.g() < duration) &&
                    (durationTo.equals(Duration.ZERO) || duration < durationTo.g());
        }
        return true;
    }

    private boolean matchesDistance(TripSummary tripSummary) {
        if (distanceEnabled) {
            // Example: from 10.0 and to 50.0 accept 30.0 but reject 10.0 and 50.0; with to left at
            // -1.0, any distance above 10.0 passes.
            double distance = tripSummary.getDistanceFormatted();
            return (distanceFrom == -1.0d || distanceFrom < distance) &&
                    (distanceTo == -1.0d || distance < distanceTo);
        }
        return true;
    }

    private boolean matchesMaxSpeed(TripSummary tripSummary) {
        if (maxSpeedEnabled) {
            // Same exclusive, separately unset bounds as the distance check, applied to the
            // formatted max speed.
            double maxSpeed = tripSummary.getMaxSpeedFormatted();
            return (maxSpeedFrom == -1.0d || maxSpeedFrom < maxSpeed) &&
                    (maxSpeedTo == -1.0d || maxSpeed < maxSpeedTo);
        }
        return true;
    }

    private boolean matchesRouteTracking(TripSummary tripSummary) {
        if (routeTrackingEnabled) {
            return tripSummary.getTrip().isRouteTracking() == routeTracking;
        }
        return true;
    }

    private boolean matchesMaxSpeedTracking(TripSummary tripSummary) {
        if (maxSpeedTrackingEnabled) {
            return tripSummary.getTrip().isMaxSpeedTracking() == maxSpeedTracking;
        }
        return true;
    }

    private boolean matchesWithTags(TripSummary tripSummary) {
        if (withTagsEnabled) {
            // A trip must hold every tag in withTags; an empty set with the flag on accepts all
            // trips.
            for (String tag : withTags) {
                if (!tripSummary.getTrip().containsTag(tag)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean matchesWithoutTags(TripSummary tripSummary) {
        if (withoutTagsEnabled) {
            // A trip holding any one tag from withoutTags is rejected; an empty set rejects none.
            for (String tag : withoutTags) {
                if (tripSummary.getTrip().containsTag(tag)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isDurationEnabled() {
        return durationEnabled;
    }

    public void setDurationEnabled(boolean durationEnabled) {
        this.durationEnabled = durationEnabled;
    }

    public boolean isDistanceEnabled() {
        return distanceEnabled;
    }

    public void setDistanceEnabled(boolean distanceEnabled) {
        this.distanceEnabled = distanceEnabled;
    }

    public boolean isMaxSpeedEnabled() {
        return maxSpeedEnabled;
    }

    public void setMaxSpeedEnabled(boolean maxSpeedEnabled) {
        this.maxSpeedEnabled = maxSpeedEnabled;
    }

    public boolean isRouteTrackingEnabled() {
        return routeTrackingEnabled;
    }

    public void setRouteTrackingEnabled(boolean routeTrackingEnabled) {
        this.routeTrackingEnabled = routeTrackingEnabled;
    }

    public boolean isRouteTracking() {
        return routeTracking;
    }

    public void setRouteTracking(boolean routeTracking) {
        this.routeTracking = routeTracking;
    }

    public boolean isMaxSpeedTrackingEnabled() {
        return maxSpeedTrackingEnabled;
    }

    public void setMaxSpeedTrackingEnabled(boolean maxSpeedTrackingEnabled) {
        this.maxSpeedTrackingEnabled = maxSpeedTrackingEnabled;
    }

    public boolean isMaxSpeedTracking() {
        return maxSpeedTracking;
    }

    public void setMaxSpeedTracking(boolean maxSpeedTracking) {
        this.maxSpeedTracking = maxSpeedTracking;
    }

    public boolean isWithTagsEnabled() {
        return withTagsEnabled;
    }

    public void setWithTagsEnabled(boolean withTagsEnabled) {
        this.withTagsEnabled = withTagsEnabled;
    }

    /**
     * Returns the live set, so tags added through it change the filter without a setter call.
     */
    public Set<String> getWithTags() {
        return withTags;
    }

    public void setWithTags(Set<String> withTags) {
        this.withTags = withTags;
    }

    public boolean isWithoutTagsEnabled() {
        return withoutTagsEnabled;
    }

    public void setWithoutTagsEnabled(boolean withoutTagsEnabled) {
        this.withoutTagsEnabled = withoutTagsEnabled;
    }

    public Set<String> getWithoutTags() {
        return withoutTags;
    }

    public void setWithoutTags(Set<String> withoutTags) {
        this.withoutTags = withoutTags;
    }

    @Override
    public String getId() {
        return TRIP_FILTER_ID;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
