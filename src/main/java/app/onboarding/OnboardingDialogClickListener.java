package app.onboarding;

import android.content.DialogInterface;

import pl.taltaza.motolog.app.ui.onboarding.MessageDialogFragment;

/**
 * Ignores both the dialog and the pressed button, so every click is handled the same way.
 */
public final class OnboardingDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only touches the dialog's companion; the click needs no further handling.
        MessageDialogFragment.ArgsFactory argsFactory = MessageDialogFragment.ArgsFactory;
    }
}
