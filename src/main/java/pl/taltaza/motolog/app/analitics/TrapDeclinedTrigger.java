/*
 * Fires once 30 app opens, 20 fills or 60 trips are counted.
 */
package pl.taltaza.motolog.app.analitics;

import androidx.annotation.Keep;

@Keep
public final class TrapDeclinedTrigger extends CompositeCountingTrigger {

    public TrapDeclinedTrigger() {
        super(30, 20, 60);
    }
}
