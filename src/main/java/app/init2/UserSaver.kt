/*
 * Acts as a callback whose behavior depends on type. Type 0 updates the user record from the
 * incoming User and returns the result. Any other type builds a record with no incoming user,
 * saves it, then updates authorization and returns Unit.
 */
package app.init2

import app.user2.AppUser2
import app.userroles.VehicleRolesViewModel
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.common.dal.user.User

class UserSaver(val app: MotoApplication, val settings: AppUser2, val dispatcher: VehicleRolesViewModel, val type: Int) : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        return when (type) {
            0 -> {
                val user = v as User?
                app.updateUserRecord(user, settings, dispatcher)
            }
            else -> {
                val convert: User = app.updateUserRecord(null, settings, dispatcher)
                app.userDao.get().mergeOrIgnoreAndUpdate(convert)
                app.updateUserAuthorization(convert, settings)
                Unit
            }
        }
    }
}
