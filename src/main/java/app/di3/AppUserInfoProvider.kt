/*
 * Adapts the signed-in AppUser into UserInfoProvider by copying its id, display name and
 * name-or-email once at construction; null names become empty strings, and a non-AppUser2 user
 * fails the cast.
 */
package app.di3

import app.dal.mapper.UserInfoProvider
import app.user2.AppUser
import app.user2.AppUser2

class AppUserInfoProvider(signedInAppUser: AppUser) : UserInfoProvider {

    override val userId: String
    override val userName: String
    override val userEmail: String

    init {
        val appUserImpl = signedInAppUser as AppUser2
        userId = appUserImpl.id
        userName = appUserImpl.displayName ?: ""
        userEmail = appUserImpl.nameOrEmail ?: ""
    }
}
