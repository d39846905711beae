/*
 * One Consumer class standing in for many small callbacks of the reminder editor. The kind number
 * fixed at construction decides how target is cast and what accept does with the incoming value:
 * forward it to a ReminderEditObserver or a ViewBindingFactory, set a CheckBox's checked state, or
 * put text into an EditText. The target passed in must match the kind, since the cast happens only
 * when a value arrives.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

import android.widget.CheckBox;
import android.widget.EditText;

import pl.taltaza.motolog.app.ui.common.ViewBindingFactory;

import functions.Consumer;

public final class ReminderEditConsumer implements Consumer {
    /**
     * Its real type depends on kind; nothing checks the pairing at construction, so a mismatch
     * only shows as ClassCastException on the first accept.
     */
    public final Object target;
    // Selects which action is applied to the target.
    public final int kind;

    public ReminderEditConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        // Kinds 0, 1, 2, 4, 5, 10, 13, 14, 18, 22, 23 and 28 forward to a ReminderEditObserver;
        // kinds 3, 6, 7, 8, 9, 11, 12, 15, 16, 17, 19, 20, 21, 24, 25 and 26 forward to a
        // ViewBindingFactory; 27 drives a CheckBox; every other value, negatives included, falls
        // to the EditText branch.
        switch (kind) {
            case 0:
                ReminderEditFragment.Companion companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 1:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 2:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 3:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 4:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 5:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 6:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 7:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 8:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 9:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 10:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 11:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 12:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 13:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 14:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 15:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 16:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 17:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 18:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 19:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 20:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 21:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 22:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 23:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 24:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 25:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 26:
                companion1 = ReminderEditFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 27:
                // The value must be a non-null Boolean, since null fails with NullPointerException
                // when unboxed; kind 27 with Boolean.TRUE ticks the box and with Boolean.FALSE
                // clears it.
                Boolean checked = (Boolean)object;
                ReminderEditFragment.Companion companion = ReminderEditFragment.Companion;
                boolean isChecked = checked.booleanValue();
                ((CheckBox)target).setChecked(isChecked);
                break;
            case 28:
                companion1 = ReminderEditFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            default:
                // Any kind not listed above, such as 29, lands here and needs a String value,
                // otherwise ClassCastException.
                String text = (String)object;
                ReminderEditFragment.ValueInputDialogFragment.Companion companion2 = ReminderEditFragment.ValueInputDialogFragment.Companion;
                ((EditText)target).setText(text);
                break;
        }
    }
}
