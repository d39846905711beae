package app.time;

import org.threeten.bp.temporal.ChronoField;

public abstract class FieldSwitchMap {
    // Maps ChronoField ordinals to the case numbers used by switch statements over the day and month fields.
    public static final int[] $SwitchMap$app$temporal$DateField = new int[ChronoField.values().length];

    static {
        // Each entry is guarded, so a constant missing at runtime leaves its slot at 0 instead of
        // failing class initialization.
        try {
            $SwitchMap$app$temporal$DateField[ChronoField.DAY_OF_MONTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$temporal$DateField[ChronoField.MONTH_OF_YEAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
