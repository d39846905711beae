/*
 * Handles both buttons of MessageDialog: kind 0 stores the dialog's "don't show again" preference
 * as true, and any other kind dismisses the dialog.
 */
package pl.taltaza.android.arch.ui.common;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

	public final int kind;
	public final MessageDialog dialog;

	public DialogButtonListener (MessageDialog dialog, int kind) {
		this.kind = kind;
		this.dialog = dialog;
	}

	@Override
	public final void onClick (DialogInterface dialogInterface, int i) {

		// MessageDialog passes 1 for the positive button and 0 for the neutral one.
		switch (kind) {
		case 0:
			dialog.prefs.rxSharedPreferences.getBoolean(dialog.dontShowAgainPrefKey, Boolean.FALSE).set(Boolean.TRUE);
			break;
		default:
			dialog.dismiss();
		}

	}
}
