/*
 * Holds one permission with its display id, access label, licence flag and restriction summary;
 * SORTER puts unlicensed entries before licensed ones, then orders by displayId.
 */
package app.permission

import pl.taltaza.motolog.common.model.permission.Permission
import java.io.Serializable

data class PermissionModel(
    val permission: Permission,
    val displayId: String,
    val accessLevel: String,
    val isAssignLicense: Boolean,
    val summaryString: String
) : Serializable {

    companion object {
        @JvmField
        val SORTER: Comparator<PermissionModel> = compareBy<PermissionModel>(
            { it.isAssignLicense },
            { it.displayId }
        )
    }
}
