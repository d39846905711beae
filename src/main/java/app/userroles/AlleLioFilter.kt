/*
 * Combines the full AlleLio list with a UserRole and keeps only the entries whose roleId is a key
 * in the role's rolesWithSourceSet. List order is preserved.
 */
package app.userroles

import io.reactivex.functions.BiFunction
import pl.taltaza.motolog.common.dal.userrole.UserRole
import pl.taltaza.motolog.common.model.allelio.AlleLio

class AlleLioFilter : BiFunction<Any, Any, List<AlleLio>> {
    override fun apply(alleLioAll: Any, userRole: Any): List<AlleLio> {
        var userRole = userRole as UserRole
        var alleLio = ((alleLioAll as List<AlleLio>)
            .filter {
                userRole.rolesWithSourceSet.containsKey(it.roleId)
            })
        return alleLio
    }
}
