package userdata

import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder

/**
 * A database node mapper of the account scope that AppModule.provideUserDataRepository makes.
 * No caller in the tree reads it, so it holds only what it is made from.
 */
class UserDataRepository(val keyProvider: LazyFirebaseDatabaseHolder, val userInfoProvider: UserInfoProvider)
