/*
 * Maps UserRole models for storage under a key joined from "user_role" and the user id.
 * getNestedMap and getValue return the same property map, collectChildren takes the user id from
 * the last path node, and the path property cannot be read.
 */
package app.roles

import app.dal.mapper.NestedModelMapper
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.dal.userrole.UserRole

class UserRoleNodeMapper : NestedModelMapper() {
    override fun getNestedMap(model: Model): Map<String, Any?> {
        // Throws ClassCastException for any model that is not a UserRole, as the other overrides
        // do.
        model as UserRole
        return toPropertyMap(model)
    }

    override fun collectChildren(model: Model, nodes: List<String>) {
        model as UserRole
        // The user id is the last node, so nodes ["user_role", "u1"] give userId "u1"; an empty
        // list throws IndexOutOfBoundsException.
        model.userId = nodes[nodes.size - 1]
    }

    override fun getValue(model: Model): Any? {
        model as UserRole
        return toPropertyMap(model)
    }

    companion object {
        private fun toPropertyMap(model: UserRole): HashMap<String, Any?> {
            val props = HashMap<String, Any?>()
            props["roles"] = model.roles
            props["rolesWithSource"] = model.rolesWithSource
            // The MB fields are written as null, so those keys are present with null values while
            // size is kept in storageSpaceInBytes.
            props["storageSpaceInMB"] = null
            props["storageSpaceInBytes"] = model.storageSpaceInBytes
            props["fileSizeLimitInMB"] = null
            props["maxCollaborators"] = model.maxCollaborators
            props["assignableLicences"] = model.assignableLicences

            return props
        }
    }

    override fun getKey(model: Model): String {
        model as UserRole
        return PathJoiner.join("user_role", model.userId)
    }

    override val path: String get() {
        // Every read of path throws NullPointerException.
        throw NullPointerException()
    }
}
