package app.uservehicle

import app.dal.mapper.ModelMapper
import app.init.InitDispatcher
import app.user.identity.FirebaseRepository
import com.google.firebase.database.DataSnapshot
import dao.UserVehicleBaseDao
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle
import io.reactivex.Completable
import javax.inject.Inject

class UserVehicleRepository @Inject constructor(
    private val baseDao: UserVehicleBaseDao,
) :
    FirebaseRepository() {

    override fun getMapper(): ModelMapper {
        return baseDao
    }

    /**
     * Returns null for a null or non-existent snapshot, so callers never get an empty UserVehicle.
     */
    override fun toModel(snapshot: DataSnapshot?): Model? {
        return snapshot?.takeIf { it.exists() }
            ?.let {
                UserVehicle().also { result ->
                    baseDao.collectChildren(result, it.pathKeys())
                    // A missing or null stored value reads as false.
                    result.value = it.getValue(Boolean::class.java) ?: false
                }
            }
    }

    override fun modelClass(): Class<*> {
        return UserVehicle::class.java
    }

    fun fetchUserVehicle(userId: String): Completable {
        return observeValueFlowable(UserVehicle(userId, "")).flatMapCompletable(PAGE_SIZE)
    }

    private companion object Constants {
        private val PAGE_SIZE = InitDispatcher(25)
    }
}
