/*
 * Dialog show callback that asks UnitFormatter to bring up the soft keyboard for a given EditText,
 * using the context of the value input dialog it belongs to.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

import app.fuel.UnitFormatter;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public final class KeyboardShowListener implements android.content.DialogInterface.OnShowListener {
    public final ReminderEditFragment.ValueInputDialogFragment dialog;
    public final EditText editText;

    public KeyboardShowListener(ReminderEditFragment.ValueInputDialogFragment dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        ReminderEditFragment.ValueInputDialogFragment.Companion companion = ReminderEditFragment.ValueInputDialogFragment.Companion;
        UnitFormatter unitFormatter = this.dialog.getUnitFormatter();
        Context context = this.dialog.getContext();
        EditText editText = this.editText;
        unitFormatter.getClass();
        // showKeyboard is static, so the formatter taken from the dialog is never passed in; it
        // only has to be non-null, as getClass on null throws.
        UnitFormatter.showKeyboard( context, editText);
    }
}
