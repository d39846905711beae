/*
 * Handles a submit event from the password sheet. It reads the typed password, shows the loading
 * layout and starts a password sign-in for the stored name. The first callback restores the
 * sign-in layout and dismisses the sheet. The second restores it and shows the invalid-password
 * view, leaving the sheet open.
 */
package app.onboarding;

import io.reactivex.functions.Consumer;

import app.auth3.MotoAuthCredentialPassword;
import app.binding.ConstraintQuadBinding;
import kotlin.Unit;

import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment;

public final class OnboardingSubmitAction implements Consumer<Object> {
    public final ConstraintQuadBinding binding;
    public final OnboardingFragment activity;
    public final String name;
    public final boolean isNew;
    public final BottomSheetDialog sheet;

    public OnboardingSubmitAction(ConstraintQuadBinding binding, OnboardingFragment activity, String name, boolean isNew, BottomSheetDialog sheet) {
        this.binding = binding;
        this.activity = activity;
        this.name = name;
        this.isNew = isNew;
        this.sheet = sheet;
    }

    public final void accept(Object obj) {
        OnboardingFragment.Companion companion = OnboardingFragment.Companion;
        ConstraintQuadBinding binding = this.binding;
        // The password is read when the event arrives, not when this action is built.
        String password = binding.editText.getText().toString();
        OnboardingFragment activity = this.activity;
        activity.showLoadingLayout();
        BottomSheetDialog sheet = this.sheet;
        // The third credential argument is the negation of isNew: isNew false gives true.
        activity.signInWithCredential(new MotoAuthCredentialPassword(this.name, password, !this.isNew), () -> {
            activity.showSignInLayout();
            sheet.dismiss();
            return Unit.INSTANCE;
        }, () -> {
            activity.showSignInLayout();
            binding.signInEmailFlowPasswordInvalid.setVisibility(android.view.View.VISIBLE);
            return Unit.INSTANCE;
        });
    }
}
