package app.ui.form;

/**
 * A distance unit.
 */
public enum DistanceUnit {
    /**
     * Declaration order matters: SelectionBinder picks the spinner position by ordinal, so
     * reordering constants changes which unit is selected.
     */
    KM(2131951850, 2131951854, true, false),
    MILE(2131951851, 2131951856, false, false),
    /**
     * H returns true from both isMetric and isHours, so checking isMetric alone does not tell it
     * apart from KM.
     */
    H(2131951849, 2131951853, true, true);

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    /**
     * Distance unit long name string resource id.
     */
    private final int distanceUnitNameLongResId;
    /**
     * Distance unit short name string resource id.
     */
    private final int distanceUnitNameShortResId;
    /**
     * True if it is metric unit, false if it is not.
     */
    private final boolean isMetric;
    /**
     * True if it is measured in hours, false if it is not.
     */
    private final boolean isHours;

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }

    /**
     * The flags are fixed per constant; MILE is the only one with both false.
     */
    DistanceUnit(int distanceUnitNameLongResId, int distanceUnitNameShortResId, boolean isMetric, boolean isHours) {
        this.distanceUnitNameLongResId = distanceUnitNameLongResId;
        this.distanceUnitNameShortResId = distanceUnitNameShortResId;
        this.isMetric = isMetric;
        this.isHours = isHours;
    }

    public final int getDistanceUnitNameLongResId() {
        return this.distanceUnitNameLongResId;
    }

    public final int getDistanceUnitNameShortResId() {
        return this.distanceUnitNameShortResId;
    }

    public final boolean isHours() {
        return this.isHours;
    }

    public final boolean isMetric() {
        return this.isMetric;
    }

    public static final class DistanceUnitCompanion {
        public DistanceUnitCompanion(int i) {
            this();
        }

        private DistanceUnitCompanion() {
        }
    }

    public static final DistanceUnitCompanion Companion = new DistanceUnitCompanion(0);
}
