package app.time;

import app.temporal.DateField;

public abstract class InstantSwitchMap {
    // Maps DateField ordinals to the case numbers used by switch statements over the instant and offset fields.
    public static final int[] $SwitchMap$app$temporal$DateField = new int[DateField.values().length];

    static {
        // Each entry is guarded, so a constant missing at runtime leaves its slot at 0, which
        // matches no case number.
        try {
            $SwitchMap$app$temporal$DateField[DateField.INSTANT_SECONDS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$temporal$DateField[DateField.OFFSET_SECONDS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
