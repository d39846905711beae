package app.collaborators

import app.permission.PermissionModel
import app.recycler.ListItem
import holders.ViewHolderCreator

/**
 * Rows are matched by userId. Content equality compares the whole permission model, so any change
 * to it rebinds the row.
 */
class UserListItem(val permissionModel: PermissionModel) : ListItem {
    override fun createViewHolder(): ViewHolderCreator = ViewHolderCreator { UserViewHolder(it) }

    override fun id(): String = permissionModel.permission.userId

    /**
     * other must be a UserListItem or the cast throws.
     */
    override fun isSameContent(other: ListItem) = permissionModel == (other as UserListItem).permissionModel

    override fun getLayoutRes(): Int = R.layout.five_user
}
