package app.user

import app.dal.mapper.NestedModelMapper
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.dal.user.User

/**
 * Maps a User to and from its node under "user/<id>".
 */
class UserNodeAdapter: NestedModelMapper() {

    companion object {
        @JvmStatic
        fun userToMap(user: User): HashMap<String, Any?> {
            // Each call builds a new map, so callers may change it without touching the user or
            // other results.
            return HashMap<String, Any?>().apply {
                this["email"] = user.email
                this["displayName"] = user.displayName
                this["photoUrl"] = user.photoUrl
                this["anonymous"] = user.isAnonymous
                this["phoneNumber"] = user.phoneNumber
                this["nonExistingUserIdentity"] = user.nonExistingUserIdentity
                this["emailVerified"] = user.isEmailVerified
                // Flags are only stored while set; false values are written as null
                this["requiresRolesUpdate"] = if (user.isRequiresRolesUpdate) true else null
                this["requiresPermissionMigration"] = if (user.isRequiresPermissionMigration) true else null
            }
        }
    }

    override val path: String get() = throw NullPointerException()

    /**
     * Returns the node path of the user, built from "user" and the user's id.
     */
    override fun getKey(model: Model): String {
        with(model as User) {
            return PathJoiner.join("user", id)
        }
    }

    /**
     * Takes the user's id from the last of the given node names.
     */
    override fun collectChildren(model: Model, children: List<String>) {
        with(model as User) {
            // The id is the last path segment, so for "user/abc" it becomes "abc". An empty list
            // throws NoSuchElementException.
            id = children.last()
        }
    }

    /**
     * Returns the user's fields as a map.
     */
    override fun getValue(model: Model): Any? {
        return userToMap(model as User)
    }

    /**
     * Returns the same fields as getValue.
     */
    override fun getNestedMap(model: Model): Map<String, Any?> {
        with(model as User) {
            return userToMap(this)
        }
    }
}
