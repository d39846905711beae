// Stand-in for com.appeaser.sublimepickerlibrary.SublimePicker (SublimePicker, not served by any registry):
// a plain view listing the repeat choices; picking one reports it to the listener, as the library's
// recurrence picker does; CUSTOM opens a plain editor of the RRULE text (the library's editor builds it from fields).
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.appeaser.sublimepickerlibrary.helpers.SublimeListener;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

public class SublimePicker extends LinearLayout {
    private SublimeOptions options;
    private SublimeListener listener;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initializePicker(SublimeOptions options, SublimeListener listener) {
        this.options = options == null ? new SublimeOptions() : options;
        this.listener = listener;
        removeAllViews();
        for (SublimeRecurrencePicker.RecurrenceOption option : SublimeRecurrencePicker.RecurrenceOption.values()) {
            Button button = new Button(getContext());
            button.setText(option.name());
            button.setSelected(option == this.options.getRecurrenceOption());
            button.setOnClickListener(v -> {
                if (option == SublimeRecurrencePicker.RecurrenceOption.CUSTOM) {
                    editRule();
                } else {
                    pick(option);
                }
            });
            addView(button);
        }
    }

    /** The custom choice: the rule, starting from the one the picker was opened with, is typed and Done reports it. */
    private void editRule() {
        removeAllViews();
        EditText rule = new EditText(getContext());
        rule.setText(options.getRecurrenceRule());
        addView(rule);
        Button done = new Button(getContext());
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> report(SublimeRecurrencePicker.RecurrenceOption.CUSTOM, rule.getText().toString()));
        addView(done);
    }

    /** Reports the chosen option; a CUSTOM choice carries the rule the picker was opened with. */
    public void pick(SublimeRecurrencePicker.RecurrenceOption option) {
        report(option, option == SublimeRecurrencePicker.RecurrenceOption.CUSTOM ? options.getRecurrenceRule() : null);
    }

    private void report(SublimeRecurrencePicker.RecurrenceOption option, String rule) {
        if (listener != null) {
            listener.onDateTimeRecurrenceSet(this, null, 0, 0, option, rule);
        }
    }

    public void cancel() {
        if (listener != null) {
            listener.onCancelled();
        }
    }
}
