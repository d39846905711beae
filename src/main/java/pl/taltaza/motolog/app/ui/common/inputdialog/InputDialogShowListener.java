/*
 * Opens the soft keyboard for the dialog's input field once the dialog is shown, using the
 * UnitFormatter held by the owning fragment. It reads the field at show time, so it relies on
 * onCreateDialog having assigned it.
 */
package pl.taltaza.motolog.app.ui.common.inputdialog;

import app.fuel.UnitFormatter;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public final class InputDialogShowListener implements DialogInterface.OnShowListener {
    public final InputDialogFragment fragment;

    public InputDialogShowListener(InputDialogFragment inputDialogFragment) {
        this.fragment = inputDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        UnitFormatter dataStore = this.fragment.getDataStore();
        Context context = this.fragment.getContext();
        EditText editText = this.fragment.input;
        dataStore.showKeyboard(context, editText);
    }
}
