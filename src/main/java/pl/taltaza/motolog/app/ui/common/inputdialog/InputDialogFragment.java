/*
 * Shows an AlertDialog with one text field, taking its input type, starting text, title, message
 * and optional neutral label from the fragment arguments. onCreate reads the arguments and
 * onCreateDialog builds the view and buttons. The click and show listeners created there read the
 * input field and repository back from this fragment. Results are not returned to a caller; they
 * are published through the injected InputRepository and carry the fragment's tag, so listeners
 * can tell dialogs apart.
 */
package pl.taltaza.motolog.app.ui.common.inputdialog;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;
import app.di2.ComponentHolder;
import app.di2.UiComponent;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.ui.common.ActivityInjector;
import pl.taltaza.motolog.app.ui.common.ViewBindings2;

public class InputDialogFragment extends ActivityInjector {
    /**
     * Assigned in onCreateDialog; both listeners read it, so they depend on the dialog having been
     * built first.
     */
    public EditText input;
    public int inputType;
    public String initialValue;
    /**
     * Filled in inject from the activity component's provider; every button result of this dialog
     * goes through it.
     */
    @Inject
    InputRepository repository;
    public String neutralButtonText;
    public String title;
    public String message;

    @Override
    public final void injectComponent(Object component) {
        inject((MotoActivityComponent) component);
    }

    @Override
    public final void inject(MotoActivityComponent motoActivityComponent) {
        // The component is cast through ComponentHolder to UiComponent to reach both the app-level
        // and activity-level providers.
        UiComponent uiComponent = (UiComponent) (ComponentHolder) motoActivityComponent;
        // Hands a UnitFormatter to ViewBindings2.injectDataStore; the show listener later reads a
        // UnitFormatter back through getDataStore to open the keyboard.
        ViewBindings2.injectDataStore(this, uiComponent.appComponent.unitFormatterProvider.get());
        this.repository = uiComponent.activityComponent.inputRepositoryProvider.get();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Bundle.getInt gives 0 when INPUT_TYPE is absent, and the string lookups give null, which
        // the TextUtils.isEmpty checks below treat as not set.
        this.inputType = getArguments().getInt("INPUT_TYPE");
        this.initialValue = getArguments().getString("INITIAL_VALUE");
        this.title = getArguments().getString("TITLE");
        this.message = getArguments().getString("MESSAGE");
        this.neutralButtonText = getArguments().getString("NEUTRAL_BUTTON_TEXT");
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_value_input, null);
        this.input = (EditText) view.findViewById(R.id.input_value);
        this.input.setInputType(this.inputType);
        // With select-all on focus, typing replaces the initial value instead of appending to it.
        this.input.setSelectAllOnFocus(true);
        this.input.setText(this.initialValue);
        // Code 0 makes the listener publish on confirmed and dismiss.
        AlertDialog.Builder positiveButton = new AlertDialog.Builder(getActivity()).setView(view).setPositiveButton(android.R.string.ok, new InputDialogClickListener(this, 0));
        // Cancel has no listener, so cancelling publishes nothing to the repository.
        AlertDialog.Builder negativeButton = positiveButton.setNegativeButton(android.R.string.cancel, null);
        if (!TextUtils.isEmpty(this.title)) {
            negativeButton.setTitle(this.title);
        }
        if (!TextUtils.isEmpty(this.message)) {
            negativeButton.setMessage(this.message);
        }
        // The neutral button exists only when a label was given; its listener uses code 1 and
        // publishes on neutral.
        if (!TextUtils.isEmpty(this.neutralButtonText)) {
            negativeButton.setNeutralButton(this.neutralButtonText, new InputDialogClickListener(this, 1));
        }
        Dialog dialog = negativeButton.create();
        // The keyboard request waits for the show event, when the dialog window and its input
        // field are on screen.
        dialog.setOnShowListener(new InputDialogShowListener(this));
        return dialog;
    }
}
