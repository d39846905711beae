/*
 * Adapts a StatPeriod into a ListItem by passing the period to three supplied functions, one each
 * for the icon id, the text id and the literal text.
 */
package app.ui.stats;

import kotlin.jvm.functions.Function1;

import pl.taltaza.motolog.common.model.report.StatPeriod;

public final class StatPeriodItem implements ListItem {
    public final Function1 iconMapper;
    public final StatPeriod period;
    public final Function1 textFormatter;
    public final Function1 textMapper;

    /**
     * The fourth argument is stored as textFormatter, so it is the function that text() calls.
     */
    public StatPeriodItem(StatPeriod period, Function1 iconMapper, Function1 textMapper, Function1 actionDispatcher) {
        this.period = period;
        this.iconMapper = iconMapper;
        this.textMapper = textMapper;
        this.textFormatter = actionDispatcher;
    }

    @Override
    public Integer getIconResId() {
        // The icon id comes from the mapper for this period.
        return (Integer) this.iconMapper.invoke(this.period);
    }

    @Override
    public Integer getTextResId() {
        // The mapper must return an Integer or null; any other type throws ClassCastException
        // here.
        return (Integer) this.textMapper.invoke(this.period);
    }

    @Override
    public String text() {
        // Same contract for the formatter, which must return a String or null.
        return (String) this.textFormatter.invoke(this.period);
    }
}
