/*
 * Wraps a StatGroup as a list item whose view factory is a SwitchFunction with code 24; subclasses
 * override this to change the code.
 */
package app.ui.stats;

import app.finance.StatGroup;
import kotlin.jvm.functions.Function1;
import app.stats.SwitchFunction;

public class DefaultSection extends StatGroupListItem {
    public DefaultSection(StatGroup statGroup) {
        super(statGroup);
    }

    @Override
    public Function1 getViewFactory() {
        return new SwitchFunction(24);
    }
}
