/*
 * Maps each LogLevel ordinal to a small case number, so a switch over levels can branch on plain
 * ints: ERROR gives 1, WARN 2, INFO 3, DEBUG 4, and NONE keeps the default 0. Each store has its
 * own try, so a NoSuchFieldError skips only that slot.
 */
package logging;

public abstract class LogLevelSwitchMap {
    // Switch case index for each LogLevel ordinal.
    public static final int[] $SwitchMap$logging$LogLevel = new int[LogLevel.values().length];

    static {
        try {
            $SwitchMap$logging$LogLevel[LogLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$logging$LogLevel[LogLevel.WARN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$logging$LogLevel[LogLevel.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$logging$LogLevel[LogLevel.DEBUG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
