/*
 * Once an AlertDialog is shown, hands clicks on its positive button to a
 * PermissionFormClickListener of kind 0 with the owning fragment and activity.
 */
package app.collaborators;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

public final class ShowDialogListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final PermissionDialogFragment owner;
    public final FragmentActivity activity;

    public ShowDialogListener(AlertDialog alertDialog,
                              PermissionDialogFragment permissionDialogFragment,
                              FragmentActivity fragmentActivity) {
        dialog = alertDialog;
        owner = permissionDialogFragment;
        activity = fragmentActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        PermissionDialogFragment.Companion companion = PermissionDialogFragment.Companion;
        // Button -1 is the positive button; it can be fetched only after show, and a listener set
        // on it directly replaces the dialog's default dismiss on tap.
        Button button = dialog.getButton(-1);
        button.setOnClickListener(new PermissionFormClickListener(0, owner, activity));
    }
}
