/*
 * Wraps one PermissionModel as a list row. It builds the row's view holder from the five_user
 * layout, identifies the row by the permission's user id, and treats two rows as having the same
 * content when their models are equal.
 */
package app.collaborators

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.permission.PermissionModel
import app.recycler.ListItem
import app.task2.FiveViewBinding
import pl.taltaza.motolog.app.R

class UserListItem(val permissionModel: PermissionModel) : ListItem {
    override fun createViewHolder(): Any? = { parent: ViewGroup ->
        val root = LayoutInflater.from(parent.context).inflate(R.layout.five_user, parent, false)
        UserViewHolder(FiveViewBinding(root, root.findViewById<TextView>(R.id.user_display_id),
                root.findViewById<TextView>(R.id.user_permission), root.findViewById<TextView>(R.id.user_summary), root, 0))
    }

    override fun id(): String = permissionModel.permission.userId

    /**
     * The other item is cast without a check, so comparing against a different ListItem type
     * throws ClassCastException.
     */
    override fun isSameContent(other: ListItem) = permissionModel == (other as UserListItem).permissionModel

    override fun getLayoutRes(): Int = R.layout.five_user
}
