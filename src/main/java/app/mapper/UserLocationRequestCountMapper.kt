package app.mapper

import app.dal.mapper.ModelMapper
import app.factories.PermissionRepository
import app.user.identity.FirebaseRepository
import javax.inject.Inject
import lorvotia.UserLocationRequestCountSerializer
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.locationrequestcount.UserLocationRequestCount
import snapshot.FirebaseDataSnapshot

class UserLocationRequestCountMapper @Inject constructor(
    val baseDao: UserLocationRequestCountSerializer,
    val permissionDao: PermissionRepository,
) : FirebaseRepository() {
    override val firebaseDao: ModelMapper
        get() = baseDao

    override fun FirebaseDataSnapshot?.toModel(): Model? {
        // A null or non-existent snapshot yields null, not a model with a zero count.
        val snapshot = if (this == null || !this.exists()) null else this
        return snapshot?.let {
            UserLocationRequestCount().also { model ->
                val keys = it.pathKeys
                baseDao.collectChildren(model, keys)
                // Reads the primitive long. A node that exists but holds no value gets a count of
                // 0, so a model is still returned.
                val count = it.getValue(Long::class.javaPrimitiveType)
                if (count != null) {
                    model.count = (count as Long)
                } else {
                    model.count = 0L
                }
            }
        }
    }

    override val valueType: Class<*> = UserLocationRequestCount::class.java

    companion object {

        const val TYPE = 0
    }
}
