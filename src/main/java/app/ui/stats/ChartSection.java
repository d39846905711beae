/*
 * A DefaultSection for a StatGroup whose view factory is a SwitchFunction built with code 22
 * instead of the parent's 24.
 */
package app.ui.stats;

import app.finance.StatGroup;
import kotlin.jvm.functions.Function1;
import app.stats.SwitchFunction;

public class ChartSection extends DefaultSection {
    public ChartSection(StatGroup statGroup) {
        super(statGroup);
    }

    @Override
    public Function1 getViewFactory() {
        return new SwitchFunction(22);
    }
}
