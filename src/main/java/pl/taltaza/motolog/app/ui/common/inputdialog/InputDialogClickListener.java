/*
 * Turns a button press in the input dialog into an InputResult and publishes it to the fragment's
 * InputRepository. The result pairs the typed text with the fragment's tag. The positive button
 * publishes on confirmed and then dismisses the dialog. The neutral button publishes on neutral
 * and does not call dismiss itself.
 */
package pl.taltaza.motolog.app.ui.common.inputdialog;

import android.content.DialogInterface;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    // 0 for the positive button, any other value for the neutral button
    public final int button;
    public final InputDialogFragment fragment;

    public InputDialogClickListener(InputDialogFragment inputDialogFragment, int button) {
        this.button = button;
        this.fragment = inputDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Text and tag are read when the button is pressed, so the result holds whatever is in the
        // field at that moment.
        switch (this.button) {
            case 0:
                InputRepository inputRepository = this.fragment.repository;
                String text = this.fragment.input.getText().toString();
                String tag = this.fragment.getTag();
                inputRepository.confirmed.onNext(new InputResult(text, tag));
                dialogInterface.dismiss();
                return;
            default:
                InputRepository inputRepository2 = this.fragment.repository;
                String text2 = this.fragment.input.getText().toString();
                String tag2 = this.fragment.getTag();
                inputRepository2.neutral.onNext(new InputResult(text2, tag2));
                return;
        }
    }
}
