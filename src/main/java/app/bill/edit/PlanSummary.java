package app.bill.edit;

import java.util.ArrayList;

import app.ui.IdentifiedItem;

public final class PlanSummary {

    public final TagPairItem source;
    public final ArrayList items;
    public final CategoryItem formatter;
    public final IdentifiedItem dateFormatter;

    /**
     * Reads the source id, so a null source throws. Both derived items are keyed by that same id.
     */
    public PlanSummary(final TagPairItem source, final ArrayList items) {
        final var category = new CategoryItem(source.getId());
        final var date = new IdentifiedItem(source.getId());
        this.source = source;
        this.items = items;
        this.formatter = category;
        this.dateFormatter = date;
    }
}
