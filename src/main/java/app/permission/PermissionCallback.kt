package app.permission

import Q4.q_2
import l5.k_2
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.network.permission.AddPermissionResponse

/**
 * kind picks the view model reaction, and obj must have the type that kind expects.
 */
class PermissionCallback(
    val viewModel: PermissionViewModel,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                viewModel.savingSubject.d(false)
                Unit
            }
            1 -> {
                val status = obj as q_2<*>
                // Saving stays on only for a non-error OK response; errors and other statuses turn
                // it off.
                if (!k_2.isError(status.a)) {
                    val value = status.a
                    if (value != null && !k_2.isError(value)) {
                        val response = value as AddPermissionResponse?
                        if (response?.status != AddPermissionResponse.Status.OK) {
                            viewModel.savingSubject.d(false)
                        }
                    }
                } else {
                    viewModel.savingSubject.d(false)
                }
                Unit
            }
            2 -> {
                viewModel.errorSubject.d(viewModel.context.getString(2131951910))
                Unit
            }
            3 -> {
                // True when any permission in the list belongs to the current user and allows
                // managing.
                val permissionModel = (obj as List<PermissionModel>).any { model ->
                    val currentUserId = viewModel.appUserProvider.currentUser.id
                    val permission = model.permission
                    permission.userId == currentUserId && permission.isManage
                }
                viewModel.isManageSubject.d(permissionModel)
                Unit
            }
            else -> {
                // On true, grants userId read and write access; nothing is added while userId is
                // null.
                val error = obj as Boolean
                if (error) {
                    viewModel.userId?.let {
                        Permission(it).apply {
                            isRead = true
                            isWrite = true
                        }
                    }?.let { permission ->
                        viewModel.addPermission(PermissionModel(permission, "", "", false, ""))
                    }
                } else {
                    viewModel.errorSubject.d(viewModel.context.getString(2131952867))
                }
                Unit
            }
        }
    }
}
