/*
 * Feeds one callback value into PermissionViewModel's subjects, with kind, fixed at construction,
 * choosing the branch: clearing savingSubject, reacting to an add-permission notification,
 * emitting an error string, publishing whether the current user manages, or adding read-write
 * access for userId.
 */
package app.permission

import io.reactivex.Notification
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.network.permission.AddPermissionResponse

class PermissionCallback(
    val viewModel: PermissionViewModel,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                viewModel.savingSubject.onNext(false)
                Unit
            }
            1 -> {
                // Saving is cleared by an error notification or by a value whose response status
                // is not OK; a notification with no value, as on completion, leaves savingSubject
                // untouched.
                val status = obj as Notification<*>
                if (!status.isOnError) {
                    val value = status.value
                    if (value != null) {
                        val response = value as AddPermissionResponse?
                        if (response?.status != AddPermissionResponse.Status.OK) {
                            viewModel.savingSubject.onNext(false)
                        }
                    }
                } else {
                    viewModel.savingSubject.onNext(false)
                }
                Unit
            }
            2 -> {
                viewModel.errorSubject.onNext(viewModel.context.getString(2131951910))
                Unit
            }
            3 -> {
                // True when any row's permission belongs to the current user and grants manage; an
                // empty list publishes false.
                val permissionModel = (obj as List<PermissionModel>).any { model ->
                    val currentUserId = viewModel.appUserProvider.currentUser.id
                    val permission = model.permission
                    permission.userId == currentUserId && permission.isManage
                }
                viewModel.isManageSubject.onNext(permissionModel)
                Unit
            }
            else -> {
                // On true, a Permission for userId with read and write set goes to addPermission,
                // which still checks manage rights; a null userId adds nothing.
                val error = obj as Boolean
                if (error) {
                    viewModel.userId?.let {
                        Permission(it).apply {
                            setRead(true)
                            setWrite(true)
                        }
                    }?.let { permission ->
                        viewModel.addPermission(PermissionModel(permission, "", "", false, ""))
                    }
                } else {
                    viewModel.errorSubject.onNext(viewModel.context.getString(2131952867))
                }
                Unit
            }
        }
    }
}
