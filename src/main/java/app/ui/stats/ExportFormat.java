/*
 * Lists the dashboard menu entries as ListItems, each pairing a drawable id with a string id.
 * MenuItemClickListener maps a tapped row to an entry by its position, so the declaration order is
 * also the menu order.
 */
package app.ui.stats;

import kotlin.enums.EnumEntries;

public enum ExportFormat implements ListItem {
    PDF(2131231071, 2131952792),
    XLS(2131231069, 2131952793),
    XLSX(2131231069, 2131952794),
    EDIT(2131231179, 2131951873),
    FISCAL_SETTINGS(2131230976, 2131951945);

    /**
     * Built once from values() and shared by every getEntries call.
     */
    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int iconResId;
    private final int textResId;

    ExportFormat(int iconResId, int textResId) {
        this.iconResId = iconResId;
        this.textResId = textResId;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @Override
    public Integer getIconResId() {
        return Integer.valueOf(this.iconResId);
    }

    @Override
    public Integer getTextResId() {
        return Integer.valueOf(this.textResId);
    }

    @Override
    public String text() {
        // Entries carry no literal text; only their two resource ids describe them.
        return null;
    }
}
