/*
 * Computes how many licences a user role can still assign: assignableLicences minus the list's
 * size, never below zero.
 */
package app.permission

import pl.taltaza.motolog.common.dal.userrole.UserRole
import io.reactivex.functions.BiFunction
import kotlin.math.max

class AssignableLicenceCounter : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        val userRole = t2 as UserRole
        val list = t1 as List<*>
        return max(userRole.assignableLicences - list.size, 0L)
    }
}
