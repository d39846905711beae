/*
 * Counts app opens, fills and trips through the event callbacks, and fires once any single counter
 * reaches its own threshold. The thresholds are fixed at construction. The counters start at zero,
 * grow by one per event and can be overwritten through the setters without any check against the
 * thresholds.
 */
package pl.taltaza.motolog.app.analitics;

import V6.AppOpenEvent;
import V6.FillAddedEvent;
import V6.TripAddedEvent;

import androidx.annotation.Keep;

@Keep
public abstract class CompositeCountingTrigger extends TrapTrigger
        implements AppOpenEvent, FillAddedEvent, TripAddedEvent {

    private final int appOpenRequired;

    private final int fillAddedRequired;

    private final int tripAddedRequired;

    private int appOpenCounter = 0;

    private int fillAddedCounter = 0;

    private int tripAddedCounter = 0;

    public CompositeCountingTrigger(int appOpenRequired, int fillAddedRequired, int tripAddedRequired) {
        this.appOpenRequired = appOpenRequired;
        this.fillAddedRequired = fillAddedRequired;
        this.tripAddedRequired = tripAddedRequired;
    }

    public final int getAppOpenCounter() {
        return appOpenCounter;
    }

    public final int getFillAddedCounter() {
        return fillAddedCounter;
    }

    public final int getTripAddedCounter() {
        return tripAddedCounter;
    }

    @Override
    public void onAppOpen() {
        appOpenCounter++;
    }

    @Override
    public void onFillAdded() {
        fillAddedCounter++;
    }

    @Override
    public void onTripAdded() {
        tripAddedCounter++;
    }

    /**
     * The setters accept any int, including negatives, which makes that counter need more events
     * before it meets its threshold.
     */
    public final void setAppOpenCounter(int appOpenCounter) {
        this.appOpenCounter = appOpenCounter;
    }

    public final void setFillAddedCounter(int fillAddedCounter) {
        this.fillAddedCounter = fillAddedCounter;
    }

    public final void setTripAddedCounter(int tripAddedCounter) {
        this.tripAddedCounter = tripAddedCounter;
    }

    @Override
    public String toString() {
        String superString = super.toString();
        return new StringBuilder("CompositeCountingTrigger(appOpenRequired=").append(appOpenRequired).append(", fillAddedRequired=").append(fillAddedRequired).append(", tripAddedRequired=")
                .append(tripAddedRequired)
                .append(", appOpenCounter=")
                .append(appOpenCounter)
                .append(", fillAddedCounter=")
                .append(fillAddedCounter)
                .append(", tripAddedCounter=")
                .append(tripAddedCounter)
                .append(") ")
                .append(superString)
                .toString();
    }

    /**
     * Example with thresholds 15, 10 and 30: counters of 3, 10 and 0 give true, because 10 fills
     * meet the fill threshold even though opens and trips do not. The result is false only when
     * all three counters are below their thresholds.
     */
    @Override
    public boolean triggerCondition() {
        if (!(appOpenCounter >= appOpenRequired)) {
            if (!(fillAddedCounter >= fillAddedRequired)) {
                return tripAddedCounter >= tripAddedRequired;
            }
        }
        return true;
    }
}
