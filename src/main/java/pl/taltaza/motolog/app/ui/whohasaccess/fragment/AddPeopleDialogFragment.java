/*
 * Builds the add-people dialog from a PermissionItem: newInstance copies the item's user id and
 * access level into the fragment's arguments, and onCreateDialog reads them back to prefill the
 * e-mail field and set the title.
 */
package pl.taltaza.motolog.app.ui.whohasaccess.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import pl.taltaza.motolog.app.ui.whohasaccess.viewmodel.WhoHasAccessViewModel.PermissionItem;

/** Asks for the e-mail of the person to give access to, with the row's access level. */
public class AddPeopleDialogFragment extends DialogFragment {
    private static final String USER_ID = "USER_ID";
    private static final String ACCESS_LEVEL = "ACCESS_LEVEL";

    public static AddPeopleDialogFragment newInstance(PermissionItem item) {
        AddPeopleDialogFragment fragment = new AddPeopleDialogFragment();
        // Arguments, unlike fields, are kept when the system recreates the fragment, so the dialog
        // can rebuild itself from them.
        Bundle args = new Bundle();
        args.putString(USER_ID, item.getUserId());
        args.putString(ACCESS_LEVEL, item.getAccessLevel());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText email = new EditText(requireContext());
        email.setText(requireArguments().getString(USER_ID));
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString(ACCESS_LEVEL))
                .setView(email)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
