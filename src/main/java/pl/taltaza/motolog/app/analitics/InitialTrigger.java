/*
 * Fires once 15 app opens, 10 fills or 30 trips are counted.
 */
package pl.taltaza.motolog.app.analitics;

import androidx.annotation.Keep;

@Keep
public final class InitialTrigger extends CompositeCountingTrigger {

    public InitialTrigger() {
        super(15, 10, 30);
    }
}
