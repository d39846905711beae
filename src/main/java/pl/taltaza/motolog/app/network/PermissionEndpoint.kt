package pl.taltaza.motolog.app.network

import io.reactivex.Completable
import io.reactivex.Observable
import pl.taltaza.motolog.common.dal.JsonString
import pl.taltaza.motolog.common.network.permission.AddPermissionResponse
import pl.taltaza.motolog.common.network.permission.PermissionDto

/**
 * The sharing server: who has access to the user's vehicles, and giving a user (named by e-mail
 * or phone) access to a vehicle with a set of permissions.
 */
interface PermissionEndpoint {
    fun getPermissions(userId: String?): Observable<List<PermissionDto>>

    fun addPermission(vehicleId: String, permission: PermissionDto): Observable<AddPermissionResponse>

    fun uploadTokens(token: JsonString): Completable

    fun migratePermissions(): Completable
}
