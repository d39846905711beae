/*
 * Fires after the given number of app opens; fills and trips each need 1000.
 */
package pl.taltaza.motolog.app.analitics;

import androidx.annotation.Keep;

@Keep
public final class PromoCodeTrigger extends CompositeCountingTrigger {

    public PromoCodeTrigger(int appOpenRequired) {
        super(appOpenRequired, 1000, 1000);
    }
}
