/*
 * Loads a user's per-vehicle permission nodes from Firebase Realtime Database and turns them into
 * Permission models, then uses them to answer edit-rights questions and to filter entry lists.
 * Each vehicle query builds a Permission template holding the vehicle id and current user id, and
 * baseDao derives the node key from it. observeByVehicle maps the stream to the write flag.
 * permissionStatus and canEditVehicle reduce that flag to a single answer, and filterModels
 * applies the hiding rules to lists of models.
 */
package app.factories

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import com.google.firebase.database.DataSnapshot
import app.dal.mapper.ModelMapper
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

    /**
     * Returns null for a null or non-existent snapshot. Each child with both a key and a value
     * becomes one map entry, so children read=true and write=false give {read: true, write:
     * false}. A child whose value is not a Boolean fails the cast.
     */
    override fun toModel(snapshot: DataSnapshot?): Model? {
        var permission : Permission? = null
        var snapshot1 : DataSnapshot? = snapshot
        snapshot1 = if (snapshot1 != null && snapshot1.exists()) snapshot1 else null
        if (snapshot1 != null)
        {
            permission = Permission();
            val childrenFiltered = snapshot1.children.filter { it.key != null && it.value != null }
            val childrenFilteredPair = childrenFiltered.map {
                Pair(it.key as String, (it.value as Boolean))
            }
            permission.permissions = childrenFilteredPair.toMap().toMutableMap()

            val pathKeys = snapshot1.pathKeys()
            baseDao.collectChildren(permission, pathKeys)
        }
        return permission
    }

    fun getPermissionByVehicle(vehicleId: String): Maybe<Permission>
    {
        val permission = Permission()
        permission.vehicleId = vehicleId
        // Reads the current user at call time, so the lateinit provider must already be injected
        // or the access throws.
        permission.userId = appUserProvider.currentUser.id
        return observeSingleValue(permission) as Maybe<Permission>
    }

    fun observeVehicle(vehicleId: String): Flowable<OptionalValue>
    {
        val permission = Permission()
        permission.vehicleId = vehicleId
        permission.userId = appUserProvider.currentUser.id
        // Each value comes as an optional: ABSENT while the user holds no permission node.
        return flatMapModels.invoke(RxFirebaseDatabase.observeValueEvent(
                        this.firebaseDatabase.getReference(baseDao.getKey(permission)))
                                                .subscribeOn(Schedulers.io())) as Flowable<OptionalValue>
    }

    fun queryByVehicle(vehicleId: String): Flowable<Permission>
    {
        val permission =Permission()
        permission.vehicleId = vehicleId
        permission.userId = appUserProvider.currentUser.id
        // A missing node ends the stream with NoSuchElementException.
        return observeValue(permission, mapUpstreamModels) as Flowable<Permission>
    }

    /**
     * Emits Booleans typed as Any, and permissionStatus casts each one back.
     */
    fun observeByVehicle(vehicleId: String): Flowable<*>
    {
        val queried= queryByVehicle(vehicleId)
        // Whether the user may write; false once the permission node is missing.
        val mapped= queried.map { it.isWrite }.onErrorResumeNext(FlagSetter(0))
        return mapped
    }

    /** Whether the user may change the vehicle's records, answered once (false without a permission). */
    fun permissionStatus(vehicleId: String): Single<Boolean> = observeByVehicle(vehicleId).map { it as Boolean }.first(false)

    fun canEditVehicle(vehicleId: String): Single<Boolean> = permissionStatus(vehicleId)

    fun filterModels(permissionOptional : OptionalValue, models: List<ModelWithId>): List<ModelWithId>
    {
        // Reading the clock once makes every model compare against the same instant.
        val currentTimeMillis = System.currentTimeMillis()
        // With no permission nothing is visible, so the result is an empty list.
        val permission = permissionOptional.orNull() as Permission?
        return if (permission != null)
        {
            models.filter {
                // When other users' entries are hidden, only models created by the current user
                // are kept.
                !permission.isHideOtherUsersEntries || it.getCreatedUserId() == appUserProvider.currentUser.id
            }.filter {
                // Keeps a model only while its creation time plus the hide window is still ahead
                // of now: created at 1,000 with a 500 ms window, it stays at 1,400 and is dropped
                // from 1,500 on.
                !permission.isHideEntriesAfterAny || (it.getCreated() + permission.hideEntriesAfterInMillis() > currentTimeMillis)
            }
        }
        else emptyList()
    }
}
