/*
 * A ChartSection that also stores a variant number and uses it to pick the SwitchFunction code for
 * its view factory.
 */
package app.ui.stats;

import app.finance.StatGroup;
import kotlin.jvm.functions.Function1;
import app.stats.SwitchFunction;

public final class CompactChartSection extends ChartSection {
    public final int variant;

    public CompactChartSection(StatGroup statGroup, int variant) {
        super(statGroup);
        this.variant = variant;
    }

    @Override
    public final Function1 getViewFactory() {
        // Variant 0 gives code 23; every other value, including negative ones, falls to 27.
        switch (this.variant) {
            case 0:
                return new SwitchFunction(23);
            default:
                return new SwitchFunction(27);
        }
    }
}
