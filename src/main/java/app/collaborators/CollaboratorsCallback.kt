/*
 * Routes results from the collaborators screen to its UserListFragment. The index fixed at
 * construction picks one branch, and invoke casts its single argument to the type that branch
 * expects. The branches fill the user list adapter, report a load failure and close the host
 * activity, toast a message, open a permission dialog, warn that the collaborator limit is
 * reached, or open billing for a matching dialog tag. Every branch except the first and the last
 * calls getString on the fragment, which throws IllegalStateException when the fragment is not
 * attached, so it should only be invoked while the fragment is attached.
 */
package app.collaborators

import android.os.Bundle
import android.widget.Toast
import app.permission.PermissionModel
import pl.taltaza.motolog.app.R
import timber.log.Timber

// Callbacks of the collaborators screen, selected by index.
internal class CollaboratorsCallback(private val owner: UserListFragment, private val index: Int) :
    (Any?) -> Unit {
    override fun invoke(t: Any?) {
        when (index) {
            0 -> {
                // A value of any other type throws ClassCastException here, as do the casts in the
                // other branches.
                t as List<UserListItem>
                owner.adapter.setItems(t)
            }
            1 -> {
                t as Throwable
                Timber.e(
                    "Failed to retrieve permissions. Reason: %s",
                    t.message
                )
                Toast.makeText(
                    owner.context,
                    owner.getString(R.string.ui__contact_list__unable_to_retrieve_contact_list),
                    Toast.LENGTH_LONG
                )
                    .show()

                // activity is null once the fragment is detached, and then nothing is finished.
                owner.activity?.finish()
            }
            2 -> {
                t as String
                Toast.makeText(owner.context, t, Toast.LENGTH_LONG).show()
            }
            3 -> {
                t as PermissionModel
                val fm = owner.fragmentManager
                fm?.let {
                    val dialog = PermissionDialogFragment()
                    val bundle = Bundle()
                    // The model goes into the fragment arguments as a Serializable so that it
                    // survives the dialog being recreated.
                    bundle.putSerializable("ARG_PERMISSION_MODEL", t)
                    dialog.arguments = bundle
                    dialog.show(fm, "ADD_PEOPLE_DIALOG_FRAGMENT_TAG")
                }
            }
            4 -> {
                t as Long

                // Here t is the collaborator limit, and String.format puts it into the message's
                // placeholder.
                with(owner) {
                    navigationHelper.showAlertDialog(
                        activity = activity,
                        title = getString(R.string.max_collaborators_reached_dialog_title),
                        message = String.format(
                            getString(R.string.max_collaborators_reached_dialog_message),
                            t
                        ),
                        positiveText = getString(android.R.string.ok),
                        negativeText = getString(R.string.max_collaborators_reached_dialog_upgrade_button),
                        tag = "MAX_COLLABORATORS_REACHED_DIALOG_FRAGMENT_TAG"
                    )

                }
            }
            else -> {
                t as String

                // Matches the tag given to the dialog in branch 4, and any other tag is ignored.
                if (t == "MAX_COLLABORATORS_REACHED_DIALOG_FRAGMENT_TAG") {
                    owner.navigationHelper.openMotoBilling(owner.activity)
                }
            }
        }

    }

}
