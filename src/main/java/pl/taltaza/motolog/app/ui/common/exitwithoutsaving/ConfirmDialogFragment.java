/*
 * Confirmation dialog fragment whose texts and payload come from its arguments. onCreate reads the
 * title, the message, three button labels and the "PAYLOAD" bundle, and stamps the payload with
 * the fragment tag. onCreateDialog builds an AlertDialog with only the buttons whose labels allow
 * it. Each button's ButtonClickListener dismisses the dialog and pushes the payload to the
 * matching ResultRelays subject, where callers filter it by that tag.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import app.di2.UiComponent;
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.common.ActivityInjector;
import pl.taltaza.motolog.app.ui.common.ViewBindings2;

public class ConfirmDialogFragment extends ActivityInjector {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public String neutralText;

    /**
     * Sent as the result of whichever button is pressed.
     */
    public Bundle payload;

    @Inject
    ResultRelays resultRelays;

    @Override
    public void injectComponent(Object component) {
        inject((MotoActivityComponent) component);
    }

    @Override
    public void inject(MotoActivityComponent component) {
        UiComponent appComponent = ((UiComponent) component).appComponent;
        ViewBindings2.injectUnitFormatter(this, appComponent.unitFormatterProvider.get());

        // Unlike the date, time and selection dialogs, this fragment takes its relays from the
        // app-level component rather than the activity one.
        resultRelays = appComponent.resultRelaysProvider.get();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("TITLE");
        message = getArguments().getString("MESSAGE");
        positiveText = getArguments().getString("POSITIVE_BUTTON");
        negativeText = getArguments().getString("NEGATIVE_BUTTON");
        neutralText = getArguments().getString("NEUTRAL_BUTTON");

        // "PAYLOAD" is required, because a missing bundle makes the next line throw
        // NullPointerException.
        payload = getArguments().getBundle("PAYLOAD");

        // Stamping the tag lets ResultTagPredicate route the result to the subscriber that opened
        // this dialog under that tag.
        payload.putString("RESULT_BUNDLE_TAG", getTag());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A null label hides the button, while an empty label falls back to the platform Yes or No
        // text.
        if(positiveText != null) {
            if (positiveText.isEmpty()) {
                positiveText = getContext().getString(android.R.string.yes);
            }

            builder.setPositiveButton(positiveText, new ButtonClickListener(this, 0));
        }

        if(negativeText != null) {
            if (negativeText.isEmpty()) {
                negativeText = getContext().getString(android.R.string.no);
            }

            builder.setNegativeButton(negativeText, new ButtonClickListener(this, 1));
        }

        // The neutral button has no default text, so both a null and an empty label hide it.
        if(neutralText != null && !neutralText.isEmpty()) {
            builder.setNeutralButton(neutralText, new ButtonClickListener(this, 2));
        }

        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }

        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }

        return builder.create();
    }
}
