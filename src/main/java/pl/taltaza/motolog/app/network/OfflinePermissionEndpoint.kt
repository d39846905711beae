package pl.taltaza.motolog.app.network

import io.reactivex.Completable
import io.reactivex.Observable
import pl.taltaza.motolog.common.dal.JsonString
import pl.taltaza.motolog.common.network.permission.AddPermissionResponse
import pl.taltaza.motolog.common.network.permission.PermissionDto
import java.io.IOException
import javax.inject.Inject

/**
 * Stand-in for the sharing server, which this build cannot reach: every request fails as without
 * a network, so no access is listed or given.
 */
class OfflinePermissionEndpoint @Inject constructor() : PermissionEndpoint {
    override fun getPermissions(userId: String?): Observable<List<PermissionDto>> = Observable.error(unreachable())

    override fun addPermission(vehicleId: String, permission: PermissionDto): Observable<AddPermissionResponse> =
        Observable.error(unreachable())

    override fun uploadTokens(token: JsonString): Completable = Completable.error(unreachable())

    override fun migratePermissions(): Completable = Completable.error(unreachable())

    private fun unreachable() = IOException("The sharing server cannot be reached")
}
