// Stand-in for com.appeaser.sublimepickerlibrary.SublimePicker (SublimePicker, not served by any registry):
// a plain view listing the repeat choices; picking one reports it to the listener, as the library's
// recurrence picker does (the custom RRULE editor is not stood in: CUSTOM keeps the rule it was given).
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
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
            button.setOnClickListener(v -> pick(option));
            addView(button);
        }
    }

    /** Reports the chosen option; a CUSTOM choice carries the rule the picker was opened with. */
    public void pick(SublimeRecurrencePicker.RecurrenceOption option) {
        if (listener != null) {
            String rule = option == SublimeRecurrencePicker.RecurrenceOption.CUSTOM ? options.getRecurrenceRule() : null;
            listener.onDateTimeRecurrenceSet(this, null, 0, 0, option, rule);
        }
    }

    public void cancel() {
        if (listener != null) {
            listener.onCancelled();
        }
    }
}
