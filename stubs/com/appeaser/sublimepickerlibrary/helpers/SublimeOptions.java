// Stand-in for com.appeaser.sublimepickerlibrary.helpers.SublimeOptions (SublimePicker, not served):
// which picker to show and the recurrence it starts from.
package com.appeaser.sublimepickerlibrary.helpers;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

public class SublimeOptions {
    public static final int ACTIVATE_DATE_PICKER = 0x01;
    public static final int ACTIVATE_TIME_PICKER = 0x02;
    public static final int ACTIVATE_RECURRENCE_PICKER = 0x04;

    public enum Picker {
        DATE_PICKER, TIME_PICKER, REPEAT_OPTION_PICKER, INVALID
    }

    /** Thrown for a picker to show that is INVALID or not activated by the display options. */
    public static class InvalidOptionsException extends RuntimeException {
        public InvalidOptionsException(String message) {
            super(message);
        }
    }

    private int displayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER | ACTIVATE_RECURRENCE_PICKER;
    private Picker pickerToShow = Picker.DATE_PICKER;
    private SublimeRecurrencePicker.RecurrenceOption recurrenceOption =
            SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT;
    private String recurrenceRule;

    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public int getDisplayOptions() {
        return displayOptions;
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        this.pickerToShow = picker;
        return this;
    }

    public Picker getPickerToShow() {
        return pickerToShow;
    }

    public SublimeOptions setRecurrenceParams(SublimeRecurrencePicker.RecurrenceOption option, String recurrenceRule) {
        this.recurrenceOption = option == null ? SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT : option;
        this.recurrenceRule = recurrenceRule;
        return this;
    }

    public SublimeRecurrencePicker.RecurrenceOption getRecurrenceOption() {
        return recurrenceOption;
    }

    public String getRecurrenceRule() {
        return recurrenceRule == null ? "" : recurrenceRule;
    }
}
