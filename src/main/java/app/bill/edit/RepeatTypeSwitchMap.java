/*
 * Builds two lookup tables at class load: one indexed by Recurrence ordinal and one by
 * SublimeRecurrencePicker.RecurrenceOption ordinal, so switches over either enum can use fixed
 * case numbers. Both tables give the matching kinds the same numbers, 1 for no repeat through 6
 * for custom. A Recurrence and its picker option therefore resolve to the same case.
 */
package app.bill.edit;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import app.recurrence.Recurrence;

// Lookup tables that map enum ordinals to switch case labels.
public abstract class RepeatTypeSwitchMap {

    public static final int[] $SwitchMap$repeat$RepeatType;
    public static final int[] $SwitchMap$com$appeaser$sublimepickerlibrary$recurrencepicker$SublimeRecurrencePicker$RecurrenceOption;

    static {
        // Sized by the enum's current constant count; any constant not listed keeps the default 0,
        // which matches no case.
        int[] repeatCases = new int[Recurrence.values().length];
        // Each entry has its own NoSuchFieldError catch, so one constant missing at run time does
        // not abort the other entries or the class load.
        try {
            repeatCases[Recurrence.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.DAILY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.MONTHLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.YEARLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            repeatCases[Recurrence.CUSTOM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$repeat$RepeatType = repeatCases;
        // DOES_NOT_REPEAT takes case 1 to line up with Recurrence.NONE; the other five options
        // match Recurrence by name and number.
        int[] optionCases = new int[SublimeRecurrencePicker.RecurrenceOption.values().length];
        try {
            optionCases[SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            optionCases[SublimeRecurrencePicker.RecurrenceOption.DAILY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            optionCases[SublimeRecurrencePicker.RecurrenceOption.WEEKLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            optionCases[SublimeRecurrencePicker.RecurrenceOption.MONTHLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            optionCases[SublimeRecurrencePicker.RecurrenceOption.YEARLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            optionCases[SublimeRecurrencePicker.RecurrenceOption.CUSTOM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$appeaser$sublimepickerlibrary$recurrencepicker$SublimeRecurrencePicker$RecurrenceOption = optionCases;
    }
}
