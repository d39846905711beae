/*
 * Consumer that writes an incoming value into a TextView, with kind choosing how strictly the
 * value is typed.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

import android.widget.TextView;

import functions.Consumer;

public final class TextViewConsumer implements Consumer {
    public final TextView view;
    // Selects whether the value is set as a char sequence or as a string.
    public final int kind;

    public TextViewConsumer(TextView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object value) {
        // Kind 0 accepts any CharSequence; every other kind requires a String and throws
        // ClassCastException for anything else, though both end in the same setText call.
        switch (kind) {
            case 0:
                CharSequence sequence = (CharSequence)value;
                ReminderEditFragment.Companion companion = ReminderEditFragment.Companion;
                view.setText(sequence);
                break;
            default:
                String text = (String)value;
                ReminderEditFragment.ValueInputDialogFragment.Companion companion2 = ReminderEditFragment.ValueInputDialogFragment.Companion;
                view.setText(text);
                break;
        }
    }
}
