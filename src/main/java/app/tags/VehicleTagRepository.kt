package app.tags

import android.content.Context
import app.fuel.ViewBindingCreator
import app.hash.Fnv1Hash
import app.callbacks2.TaskLambda
import app.factories.PermissionRepository
import app.overview.DispatchingCallback
import app.user2.AuthStateHolder
import app.uservehicle.UserVehicleRepository
import c5.D_2
import dagger.Lazy
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.tag.Tag
import javax.inject.Inject

/**
 * Tags are stored per vehicle under "/<type>/<vehicleId>/<tag key>", each with the flag set to
 * true.
 */
class VehicleTagRepository @Inject constructor(
    val firebaseDatabaseLazy: Lazy<Y2.k_2>,
    val appUserProvider: AuthStateHolder,
    val userVehicleDao: UserVehicleRepository,
    val permissionDao: PermissionRepository,
    val context: Context
) {
    fun addVehicleTags(vehicleId: String) {
        val defaultTagNames = listOf(
            context.getString(2131951739),
            context.getString(2131951740),
            context.getString(2131951741),
            context.getString(2131951744),
            context.getString(2131951745),
            context.getString(2131951746),
            context.getString(2131951747),
            context.getString(2131951751),
            context.getString(2131951742),
            context.getString(2131951743),
            context.getString(2131951750),
            context.getString(2131951707),
            context.getString(2131951706),
            context.getString(2131951752)
        )

        val tags = defaultTagNames.map { name -> Tag(name, true) }
        saveTags("vehicle_tag", vehicleId, tags)
    }

    fun addRevenueTags(vehicleId: String) {
        val revenueTags = listOf(
            context.getString(2131951748),
            context.getString(2131951749)
        )
        saveTags("vehicle_revenue_tag", vehicleId, revenueTags.map { Tag(it, true) })
    }

    fun addTripTags(vehicleId: String) {
        val tripTags = listOf(
            context.getString(2131952860),
            context.getString(2131952809)
        )
        saveTags("vehicle_trip_tag", vehicleId, tripTags.map { Tag(it, true) })
    }

    /**
     * Tags whose names give the same key collapse to one path, and the last tag wins. An empty
     * list sends an empty map.
     */
    fun saveTags(type: String?, vehicleId: String, tags: List<Tag>) {
        val updates = tags.map { tag ->
            Pair("/$type/$vehicleId/${BillItem.getTagKey(tag.name)}", tag)
        }

        // All paths go in one update call instead of one write per tag.
        firebaseDatabaseLazy.get().b().i(updates.toMap(), null)
    }

    fun observeTags(type: String?, transformer: ((Any?) -> Any?)?): io.reactivex.Flowable<*> {
        // This reads the current user's id when called, so a signed-in user is required.
        val userId: String = appUserProvider.appUser.id
        val userVehicles = userVehicleDao.observeUserVehicles(userId).B(r5.a_2.c)
        val tags = userVehicles.H(DispatchingCallback(TaskLambda(this, type, transformer, 4), 15))
        return tags
    }

    fun refreshRevenueTags(vehicleId: String) {
        val observable = observeTags("vehicle_revenue_tag", ViewBindingCreator(11))
        val firstTags: Q4.l_2<*> = D_2(observable)
        firstTags.a(DispatchingCallback(VehicleTagCallback(this, vehicleId, 1), 20))
    }

    fun updateTag(tagType: String, tag: Tag) {
        // The path segment is the hash of the name, so a tag with the same name always maps to the
        // same key.
        val encodedTagName = Fnv1Hash.fnv1a64(tag.name).toString()
        // The stored copy always has its flag set to true, whatever the incoming tag holds.
        val updatedTag = Tag(tag.name, true)

        val userId: String = appUserProvider.appUser.id
        val userVehicles = userVehicleDao.observeUserVehicles(userId)
        val firstVehicles: Q4.l_2<*> = D_2(userVehicles).n(r5.a_2.c)
        // The mapper leaves out vehicles the user cannot write to, so only those paths are
        // updated.
        val entryMapper = VehicleTagEntryMapper(this, tagType, encodedTagName, updatedTag, 1)
        val updates: Q4.l_2<*> = firstVehicles.m(DispatchingCallback(entryMapper, 25))
        updates.a(DispatchingCallback(TagSnapshotHandler(this, 0), 14))
    }
}
