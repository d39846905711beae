/*
 * Builds the shown list from a manage flag and the users: a PlaceholderItem2 first only when
 * managing, then every user.
 */
package app.permission

import app.ui.PlaceholderItem2

class PermissionListCombiner : W4.c_2<Any, Any, Any> {
    override fun j(t1: Any, t2: Any): Any {
        val users = t2 as List<*>
        val isManage = t1 as Boolean
        return ArrayList<Any?>().apply {
            if (isManage) add(PlaceholderItem2())
            addAll(users)
        }
    }
}
