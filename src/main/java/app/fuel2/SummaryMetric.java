package app.fuel2;

/**
 * Each constant pairs a text resource id with an icon resource id. getEntries returns a list built
 * once from values().
 */
public enum SummaryMetric {

    DISTANCE(2131951845, 2131231184),
    MILEAGE(2131951930, 2131231150);

    private static final kotlin.enums.EnumEntries<SummaryMetric> $ENTRIES;
    private final int textResId;
    private final int iconResId;

    public static kotlin.enums.EnumEntries<SummaryMetric> getEntries() {
        return $ENTRIES;
    }

    static {
        $ENTRIES 
            =
        kotlin.enums.EnumEntriesKt.enumEntries(SummaryMetric.values());
    }

    private SummaryMetric(int textResId, int iconResId) {
        this.textResId = textResId;
        this.iconResId = iconResId;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final int getTextResId() {
        return this.textResId;
    }

}
