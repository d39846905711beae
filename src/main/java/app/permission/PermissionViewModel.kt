package app.permission

import android.content.Context
import app.collaborators.MappingFunction
import app.dispatch2.CallbackDispatcher
import pl.taltaza.motolog.app.network.LicenseEndpoint
import pl.taltaza.motolog.app.network.PermissionEndpoint
import app.injection.LicenseRepo
import app.mapper.DelegatingCallback
import app.permission2.PermissionMapper
import app.time.TextUtils2
import app.user2.AuthStateHolder
import app.userroles.VehicleRolesViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.motolog.common.model.licence.License

class PermissionViewModel @Inject constructor(
    val context: Context,
    val permissionEndpoint: PermissionEndpoint,
    val permissionMapper: PermissionMapper,
    val userRoleDao: VehicleRolesViewModel,
    val appUserProvider: AuthStateHolder,
    val licenseDao: LicenseRepo,
    val licenseEndpoint: LicenseEndpoint
) {
    val loadingSubject = s5.f<Any>()
    val errorSubject = s5.f<String>()
    val isManageSubject = s5.b<Boolean>()
    val permissionsSubject = s5.f<Any>()
    val licenceSubject = s5.f<Any>()
    /**
     * savingSubject starts false and licenceCountSubject starts empty, so both have a value before
     * any refresh.
     */
    val savingSubject = s5.b.P(false)
    val licenceCountSubject = s5.b.P(emptyList<Any>())

    var userId: String? = null

    fun addPermission(permissionModel: PermissionModel) {
        TextUtils2.createPairSecond(isManageSubject, isManageSubject)
            .n(S4.a_2.a())
            .a(DelegatingCallback(PermissionCallback2(this, permissionModel, 0), 26))
    }

    fun refreshLicence() {
        // Saving is turned on before the requests start; the permissions callbacks turn it off
        // again.
        savingSubject.d(true)

        val license = License()
        // Licences are cleared for the signed-in user, not for userId.
        license.userId = licenseDao.appUserProvider.currentUser.id
        val clearLicencesInDb = d5.D_2(licenseDao.clearLicences(license), 6)

        val permissions = f5.x_2(permissionEndpoint.getPermissions(userId).M(30L, TimeUnit.SECONDS)).t()
        // Any event of the permissions request ends the saving state.
        val resetSaving = TaskCallback(PermissionCallback(this, 0), 0)
        val combined = Q4.s_2.o(
            clearLicencesInDb,
            permissions.x(Y4.c_2(resetSaving, 1), Y4.c_2(resetSaving, 0), Y4.b(resetSaving, 1), Y4.a_2.c),
            CallbackDispatcher(this, 4)
        )
        // Each combined result first updates whether the current user may manage.
        val checked = combined.y(TaskCallback(PermissionCallback(this, 3), 1))
        // The mapped result is published into licenceCountSubject.
        f5.G_2(checked, TaskCallback(MappingFunction(20), 2), 2)
            .I(r5.a_2.c)
            .f(licenceCountSubject)
    }
}
