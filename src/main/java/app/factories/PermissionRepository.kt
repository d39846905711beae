package app.factories

import io.reactivex.Flowable
import Y2.DataSnapshot
import app.collaborators.MappingFunction
import app.dal.mapper.ModelMapper
import app.permission.TaskCallback
import app.permission2.PermissionNodeMapper
import app.user.identity.BaseRepository
import app.user.identity.pathKeys
import app.user2.AuthStateHolder
import durdinapps.rxfirebase2.RxFirebaseDatabase
import javax.inject.Inject
import optional.OptionalValue
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.permission.Permission

class PermissionRepository @Inject constructor(
    private val baseDao: PermissionNodeMapper
                                              ): BaseRepository() {
    companion object {
        const val initialMode = 0;
    }

    @Inject
    lateinit var appUserProvider: AuthStateHolder

    @Inject
    @JvmField
    var injectedDao: PermissionNodeMapper? = null

    override val dao: ModelMapper
        get() = baseDao

    override val modelClass= Permission::class.java

    override fun toModel(snapshot: DataSnapshot?): Model? {
        var permission : Permission? = null
        var snapshot1 : DataSnapshot? = snapshot
        // A missing node, or one that does not exist, yields a null model rather than an empty
        // Permission.
        snapshot1 = if (snapshot1 != null && snapshot1.exists()) snapshot1 else null
        if (snapshot1 != null)
        {
            permission = Permission();
            // Children with a null key or value are dropped; every remaining value must be a
            // Boolean or the cast throws.
            val childrenFiltered = snapshot1.children.filter { it.key != null && it.value != null }
            val childrenFilteredPair = childrenFiltered.map {
                Pair(it.key as String, (it.value as Boolean))
            }
            permission.setPermissions(childrenFilteredPair.toMap().toMutableMap())

            val pathKeys = snapshot1.pathKeys()
            baseDao.applyNodes(permission, pathKeys)
        }
        return permission
    }

    fun getPermissionByVehicle(vehicleId: String): Q4.l_2<Permission>
    {
        val permission = Permission()
        permission.setVehicleId(vehicleId)
        permission.setUserId(appUserProvider.currentUser.id)
        return observeSingleValue(permission)
    }

    fun observeVehicle(vehicleId: String): Flowable<Permission>
    {
        val permission = Permission()
        permission.vehicleId = vehicleId
        permission.userId = appUserProvider.currentUser.id
        return RxFirebaseDatabase.observeValueEvent(
                        this.firebaseDatabase().getReference(baseDao.getKey(permission)))
                                                .B(r5.a_2.c)
                .compose(snapshotMapper) as Flowable<Permission>
    }

    fun queryByVehicle(vehicleId: String): Flowable<Permission>
    {
        val permission =Permission()
        permission.vehicleId = vehicleId
        permission.userId = appUserProvider.currentUser.id
        return observeValue(permission, valueCreator)
    }

    fun observeByVehicle(vehicleId: String): Flowable<*>
    {
        val queried= queryByVehicle(vehicleId)
        val mappingFunction= MappingFunction(24)
        val taskCallback= TaskCallback(mappingFunction, 8)
        val mapped= queried.A(taskCallback).C(FlagSetter(0))
        return mapped
    }

    /**
     * An empty optional hides every model. Otherwise each flag, when set, removes models on its
     * own.
     */
    fun filterModels(permissionOptional : OptionalValue<Permission>, models: List<ModelWithId>): List<ModelWithId>
    {
        // Read once so every model is compared against the same instant.
        val currentTimeMillis = System.currentTimeMillis()
        val permission = permissionOptional.orNull()
        return if (permission != null)
        {
            models.filter {
                // With other users' entries hidden, only models created by the current user
                // remain.
                !permission.isHideOtherUsersEntries() || it.getCreatedUserId() == appUserProvider.currentUser.id
            }.filter {
                // Kept only while created plus the hide window is strictly later than now: created
                // 1,000, window 500, now 1,500 drops it; now 1,499 keeps it.
                !permission.isHideEntriesAfterAny() || (it.getCreated() + permission.hideEntriesAfterInMillis() > currentTimeMillis)
            }
        }
        else emptyList()
    }
}
