package app.dal.user

import app.user.UserNodeAdapter
import app.dal.mapper.ModelMapper
import app.user.identity.BaseRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.dal.user.User

/**
 * Exposes the injected node adapter unchanged as the base repository's dao.
 */
class UserDaoProvider @Inject constructor(baseDao : UserNodeAdapter) : BaseRepository() {
	override val dao : ModelMapper = baseDao

	override val modelClass: Class<*>
		get() = User::class.java

	/** Writes the record's fields into its node; fields stored there and absent here stay. */
	fun mergeOrIgnoreAndUpdate(user: User) {
		saveTask(user)
	}
}
