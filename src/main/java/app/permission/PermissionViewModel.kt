package app.permission

import android.content.Context
import app.collaborators.UserListItem
import pl.taltaza.motolog.app.network.LicenseEndpoint
import pl.taltaza.motolog.app.network.PermissionEndpoint
import app.injection.LicenseRepo
import app.user2.AuthStateHolder
import app.userroles.VehicleRolesViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.motolog.common.model.licence.License
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.network.permission.PermissionDto

class PermissionViewModel @Inject constructor(
    val context: Context,
    val permissionEndpoint: PermissionEndpoint,
    val userRoleDao: VehicleRolesViewModel,
    val appUserProvider: AuthStateHolder,
    val licenseDao: LicenseRepo,
    val licenseEndpoint: LicenseEndpoint
) {
    /** The permission to edit, once the current user's right to manage was confirmed. */
    val loadingSubject: PublishSubject<Any> = PublishSubject.create()
    val errorSubject: PublishSubject<String> = PublishSubject.create()
    val isManageSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /** Whether the current user may manage the vehicle, as the screen's add button reads it. */
    val isManage: BehaviorSubject<Boolean> get() = isManageSubject
    val permissionsSubject: PublishSubject<Any> = PublishSubject.create()
    val licenceSubject: PublishSubject<Any> = PublishSubject.create()
    /**
     * savingSubject starts false and licenceCountSubject starts empty, so both have a value before
     * any refresh.
     */
    val savingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /** The rows of the list: one UserListItem per person with access. */
    val licenceCountSubject: BehaviorSubject<List<Any>> = BehaviorSubject.createDefault(emptyList())

    /** The id of the vehicle whose access is shown. */
    var userId: String? = null

    fun addPermission(permissionModel: PermissionModel) {
        // Only a user who may manage the vehicle gets to edit; the check reads the latest answer.
        isManageSubject.firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isManage ->
                if (isManage) {
                    loadingSubject.onNext(permissionModel)
                } else {
                    errorSubject.onNext(context.getString(2131952868))
                }
            }, {})
    }

    fun refreshLicence() {
        // Saving is turned on before the requests start; the permissions callbacks turn it off
        // again.
        savingSubject.onNext(true)

        val license = License()
        // Licences are read for the signed-in user, not for userId.
        license.userId = licenseDao.appUserProvider.currentUser.id
        val licences = licenseDao.observeLicenses(license).toObservable()

        val permissions = permissionEndpoint.getPermissions(userId).timeout(30L, TimeUnit.SECONDS)
            // Any event of the permissions request ends the saving state.
            .doOnEach { savingSubject.onNext(false) }
        val combined = Observable.combineLatest(
            licences,
            permissions,
            BiFunction<List<*>, List<PermissionDto>, List<PermissionModel>> { l, p -> toPermissionModels(l, p) }
        )
        // Each combined result first updates whether the current user may manage.
        val checked = combined.doOnNext { models ->
            val currentUserId = appUserProvider.currentUser.id
            isManageSubject.onNext(models.any { it.permission.userId == currentUserId && it.permission.isManage })
        }
        // The rows are published into licenceCountSubject.
        checked.map { models -> models.map(::UserListItem) }
            .subscribeOn(Schedulers.io())
            .subscribe(licenceCountSubject)
    }

    /** One model per permission, with its role, restrictions and whether it holds a licence. */
    private fun toPermissionModels(licenses: List<*>, dtos: List<PermissionDto>): List<PermissionModel> {
        val items = ArrayList<PermissionModel>()
        for (dto in dtos) {
            val permission = Permission(dto.vehicleId, dto.userId, HashMap(dto.permissions))
            // A user counts as licensed if any license names them as receiver.
            val hasLicense = licenses.any { (it as License).receivingUserId == permission.userId }
            // The highest level wins: owner, then manage, then write, then read; a permission with
            // none of these gets an empty role.
            val role: String = if (permission.isOwner) {
                context.getString(2131951649)
            } else if (permission.isManage) {
                context.getString(2131951732)
            } else if (permission.isWrite) {
                context.getString(2131951731)
            } else if (permission.isRead) {
                context.getString(2131951733)
            } else {
                ""
            }
            val restrictions = ArrayList<String>()
            if (permission.isHideVehicleStatistics) {
                restrictions.add(context.getString(2131951662))
            }
            if (permission.isHideReports) {
                restrictions.add(context.getString(2131951661))
            }
            if (permission.isHideOtherUsersEntries) {
                restrictions.add(context.getString(2131951660))
            }
            if (permission.isHideEntriesAfterAny) {
                // Only the first duration in order whose permission is held is shown. (The entry
                // types with their localized labels are not in the tree; plain durations stand in.)
                val duration = HIDE_AFTER.firstOrNull { permission.hasPermission(it.first) }
                if (duration != null) {
                    restrictions.add(context.getString(2131951659) + ": " + duration.second)
                }
            }
            if (hasLicense) {
                val label: String = context.getString(2131951658, 0)
                // Drop the parenthesised part of the label: "Shared (0)" leaves "Shared ".
                if (label.contains("(") && label.contains(")")) {
                    restrictions.add(label.removeRange(label.indexOf("("), label.indexOf(")") + 1))
                }
            }
            items.add(PermissionModel(permission, dto.displayId, role, hasLicense, restrictions.joinToString(", ")))
        }
        return items.sortedWith(PermissionModel.SORTER)
    }

    companion object {
        private val HIDE_AFTER = listOf(
            Permission.HIDE_ENTRIES_AFTER_15M to "15 min",
            Permission.HIDE_ENTRIES_AFTER_1H to "1 h",
            Permission.HIDE_ENTRIES_AFTER_8H to "8 h",
            Permission.HIDE_ENTRIES_AFTER_1D to "1 d",
            Permission.HIDE_ENTRIES_AFTER_1W to "1 w",
            Permission.HIDE_ENTRIES_AFTER_30D to "30 d"
        )
    }
}
