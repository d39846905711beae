/*
 * Yes/no dialog fragment that asks the user to confirm a list of models. onCreate reads the title
 * and message string resource ids and the serialized "MODELS" list from its arguments.
 * onCreateDialog builds an AlertDialog whose yes button publishes that list as a SelectionResult
 * and whose no button sends a dismissal. Both go through SelectionRelays taken from the activity
 * component.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import app.di2.UiComponent;
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.common.ActivityInjector;
import pl.taltaza.motolog.app.ui.common.ViewBindings2;

public class SelectionDialogFragment extends ActivityInjector {
    /**
     * This is a string resource id, not text, and a missing argument gives 0.
     */
    public int title;
    public int message;

    public List models;

    @Inject
    SelectionRelays relays;

    @Override
    public void injectComponent(Object component) {
        inject((MotoActivityComponent) component);
    }

    @Override
    public void inject(MotoActivityComponent component) {
        UiComponent impl = (UiComponent) component;
        ViewBindings2.injectUnitFormatter(this, impl.appComponent.unitFormatterProvider.get());
        relays = impl.activityComponent.selectionRelaysProvider.get();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getInt("TITLE");
        message = getArguments().getInt("MESSAGE");

        // The list is stored as a Serializable, so its elements must be serializable for the
        // arguments bundle to be written out.
        models = (List) getArguments().getSerializable("MODELS");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setPositiveButton(android.R.string.yes, new SelectionClickListener(this, 0));
        builder.setNegativeButton(android.R.string.no, new SelectionClickListener(this, 1));

        builder.setTitle(title);
        builder.setMessage(message);

        return builder.create();
    }
}
