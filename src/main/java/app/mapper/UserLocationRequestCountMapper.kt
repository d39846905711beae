/*
 * Turns a database snapshot into a UserLocationRequestCount model. The model's key fields come
 * from the serializer, and its count is the snapshot's own long value.
 */
package app.mapper

import app.dal.mapper.ModelMapper
import app.factories.PermissionRepository
import app.user.identity.FirebaseRepository
import app.user.identity.pathKeys
import com.google.firebase.database.DataSnapshot
import javax.inject.Inject
import lorvotia.UserLocationRequestCountSerializer
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.locationrequestcount.UserLocationRequestCount

class UserLocationRequestCountMapper @Inject constructor(
    val baseDao: UserLocationRequestCountSerializer,
    val permissionDao: PermissionRepository,
) : FirebaseRepository() {
    override fun modelMapper(): ModelMapper = baseDao

    override fun toModel(snapshot: DataSnapshot?): Model? {
        // A snapshot that does not exist is treated like null, so the method returns null rather
        // than an empty model.
        val snapshot = if (snapshot == null || !snapshot.exists()) null else snapshot
        return snapshot?.let {
            UserLocationRequestCount().also { model ->
                val keys = it.pathKeys()
                // Fills the model from the snapshot's path keys through the serializer before the
                // count is set.
                baseDao.collectChildren(model, keys)
                // Reads the node's value as a primitive long; a node holding 7 gives count 7, and
                // a null read falls back to 0L in the else branch.
                val count = it.getValue(Long::class.javaPrimitiveType)
                if (count != null) {
                    model.count = (count as Long)
                } else {
                    model.count = 0L
                }
            }
        }
    }

    override val modelClass: Class<*> = UserLocationRequestCount::class.java

    companion object {

        const val TYPE = 0
    }
}
