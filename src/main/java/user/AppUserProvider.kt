package user

import app.user2.AppUser2

/**
 * The user an account-scoped graph was built for.
 */
class AppUserProvider(val appUser: AppUser2) {

    fun getValue(): AppUser2 = appUser
}
