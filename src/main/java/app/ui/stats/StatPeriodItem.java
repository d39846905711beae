package app.ui.stats;

import app.auth3.ActionDispatcher;
import app.stats.SwitchFunction;

import pl.taltaza.motolog.common.model.report.StatPeriod;

/**
 * List row for one StatPeriod. The icon, the text id and the text are worked out from the period
 * by the supplied functions on each call, not stored.
 */
public final class StatPeriodItem implements ListItem {
    public final SwitchFunction iconMapper;
    public final StatPeriod period;
    public final ActionDispatcher textFormatter;
    public final SwitchFunction textMapper;

    public StatPeriodItem(StatPeriod period, SwitchFunction iconMapper, SwitchFunction textMapper, ActionDispatcher actionDispatcher) {
        this.period = period;
        this.iconMapper = iconMapper;
        this.textMapper = textMapper;
        this.textFormatter = actionDispatcher;
    }

    @Override
    public Integer getIconResId() {
        // Callers always get null here, so they must rely on text().
        this.iconMapper.invoke(this.period);
        return null;
    }

    @Override
    public Integer getTextResId() {
        this.textMapper.invoke(this.period);
        return null;
    }

    @Override
    public String text() {
        return (String) this.textFormatter.invoke(this.period);
    }
}
