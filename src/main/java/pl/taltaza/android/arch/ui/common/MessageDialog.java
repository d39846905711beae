/*
 * Shows a simple alert built from four strings passed through the fragment arguments. newInstance
 * writes them, onCreate reads them back into the fields, and onCreateDialog builds the AlertDialog
 * from those fields. The injected preference store is read by DialogButtonListener when the
 * optional neutral button is pressed.
 */
package pl.taltaza.android.arch.ui.common;

import app.fuel.PreferenceStore;

import app.di2.UiComponent;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import pl.taltaza.android.arch.dagger.BaseDialogFragment;

public class MessageDialog extends BaseDialogFragment {

	public String title;
	public String message;
	public String dontShowAgainText;
	public String dontShowAgainPrefKey;

	@Inject
    PreferenceStore prefs;

	/**
	 * The strings go into the arguments bundle so they survive the system recreating the fragment.
	 * Null strings are stored as null and later skipped.
	 */
	public static MessageDialog newInstance(String title, String message,
			String dontShowAgainText, String dontShowAgainPrefKey) {
		MessageDialog dvd = new MessageDialog();

		Bundle bundle = new Bundle();

		bundle.putString("TITLE", title);
		bundle.putString("MESSAGE", message);
		bundle.putString("DONT_SHOW_AGAIN_TEXT", dontShowAgainText);
		bundle.putString("DONT_SHOW_AGAIN_PREF_KEY", dontShowAgainPrefKey);
		dvd.setArguments(bundle);

		return dvd;
	}

	@Override
    public final void inject(Object component) {
        // The component must be a MotoActivityComponent; any other type fails the cast with a
        // ClassCastException.
        prefs = ((UiComponent) (MotoActivityComponent) component).appComponent.preferenceStoreProvider.get();
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			title = getArguments().getString("TITLE");
			message = getArguments().getString("MESSAGE");
			dontShowAgainText = getArguments().getString("DONT_SHOW_AGAIN_TEXT");
			dontShowAgainPrefKey = getArguments().getString("DONT_SHOW_AGAIN_PREF_KEY");
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setPositiveButton(getContext().getString(android.R.string.yes),
						new DialogButtonListener(this, 1));

		if (title != null && !title.isEmpty()) {
			builder.setTitle(title);
		}
		if (message != null && !message.isEmpty()) {
			builder.setMessage(message);
		}
		// The neutral button appears only when both its label and the preference key are
		// non-empty, because its listener needs the key to store the flag.
		if (dontShowAgainText != null && !dontShowAgainText.isEmpty()) {
			if (dontShowAgainPrefKey != null
					&& !dontShowAgainPrefKey.isEmpty()) {
				builder.setNeutralButton(dontShowAgainText,
						new DialogButtonListener(this, 0));
			}
		}

		// Create the AlertDialog object and return it
		return builder.create();
	}

}
