/*
 * Key built once at construction from the current user's id, an underscore and the installation
 * id; for example, "u1" and "i9" give "u1_i9".
 */
package app.user.identity

import app.dal.mapper.KeyProvider
import app.user2.AuthStateHolder
import javax.inject.Inject

class AppUserInstallationId : KeyProvider {
    val userKey: String

    @Inject constructor(
        appUserProvider: AuthStateHolder,
        installationId: String
    ) {
        val userId = appUserProvider.currentUser.id
        userKey = userId + "_" + installationId
    }
}
