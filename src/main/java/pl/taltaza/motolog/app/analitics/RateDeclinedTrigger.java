/*
 * Passes all three thresholds straight through, so it fires once any one counter reaches its
 * caller-given limit.
 */
package pl.taltaza.motolog.app.analitics;

import androidx.annotation.Keep;

@Keep
public final class RateDeclinedTrigger extends CompositeCountingTrigger {

    public RateDeclinedTrigger(int appOpenRequired, int fillAddedRequired, int tripAddedRequired) {
        super(appOpenRequired, fillAddedRequired, tripAddedRequired);
    }
}
