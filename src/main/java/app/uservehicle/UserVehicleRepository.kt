/*
 * Reads user-vehicle links from database snapshots, using UserVehicleBaseDao as its model mapper.
 * Each existing snapshot becomes a UserVehicle whose ids are filled from the snapshot path and
 * whose value is the stored boolean.
 */
package app.uservehicle

import app.dal.mapper.ModelMapper
import app.user.identity.FirebaseRepository
import app.user.identity.pathKeys
import com.google.firebase.database.DataSnapshot
import dao.UserVehicleBaseDao
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle
import io.reactivex.Flowable
import io.reactivex.functions.Function
import javax.inject.Inject

class UserVehicleRepository @Inject constructor(
    private val baseDao: UserVehicleBaseDao,
) :
    FirebaseRepository() {

    override fun modelMapper(): ModelMapper {
        return baseDao
    }

    override fun toModel(snapshot: DataSnapshot?): Model? {
        // A null or non-existent snapshot yields null.
        return snapshot?.takeIf { it.exists() }
            ?.let {
                UserVehicle().also { result ->
                    baseDao.collectChildren(result, it.pathKeys())
                    // A null stored value is read as false.
                    result.value = it.getValue(Boolean::class.java) ?: false
                }
            }
    }

    override val modelClass: Class<*>
        get() = UserVehicle::class.java

    fun fetchUserVehicle(userId: String): Flowable<List<UserVehicle>> {
        // Builds the query model from userId with an empty vehicle id, then maps each emitted list
        // through PAGE_SIZE.
        return observeValueFlowable(UserVehicle(userId, "")).map(PAGE_SIZE)
    }

    companion object Constants {
        // Keeps the links whose value is true (InitDispatcher kind 25, R8-merged, stays out of the build).
        @JvmField
        val PAGE_SIZE = Function<List<*>, List<UserVehicle>> { list -> (list as List<UserVehicle>).filter { it.value } }
    }
}
