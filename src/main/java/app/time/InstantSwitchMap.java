package app.time;

import org.threeten.bp.temporal.ChronoField;

public abstract class InstantSwitchMap {
    // Maps ChronoField ordinals to the case numbers used by switch statements over the instant and offset fields.
    public static final int[] $SwitchMap$app$temporal$DateField = new int[ChronoField.values().length];

    static {
        // Each entry is guarded, so a constant missing at runtime leaves its slot at 0, which
        // matches no case number.
        try {
            $SwitchMap$app$temporal$DateField[ChronoField.INSTANT_SECONDS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$temporal$DateField[ChronoField.OFFSET_SECONDS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
