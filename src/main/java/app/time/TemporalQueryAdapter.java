/*
 * Query adapter that resolves any temporal source through DetailIndexProvider.fromTemporal.
 */
package app.time;

import app.temporal.TemporalLookup;
import app.temporal.TemporalSource;

public class TemporalQueryAdapter implements TemporalLookup {
    @Override
    public final Object query(TemporalSource temporal) {
        return DetailIndexProvider.fromTemporal(temporal);
    }
}
