/*
 * Seeds, reads and rewrites per-vehicle tag lists in the Firebase Realtime Database, kept under a
 * type node (vehicle_tag, vehicle_revenue_tag, vehicle_trip_tag) and then the vehicle id. The add
 * methods build default tags from string resources and write them through saveTags as one
 * multi-path update. observeTags follows the current user's vehicle list and merges the tags of
 * all those vehicles; refreshRevenueTags copies that merged revenue list onto one vehicle.
 * updateTag writes one tag to each of the user's vehicles that passes the permission check.
 */
package app.tags

import android.content.Context
import app.hash.Fnv1Hash
import app.factories.PermissionRepository
import app.user2.AuthStateHolder
import app.uservehicle.UserVehicleRepository
import com.google.firebase.database.FirebaseDatabase
import dagger.Lazy
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.tag.Tag
import javax.inject.Inject

class VehicleTagRepository @Inject constructor(
    val firebaseDatabaseLazy: Lazy<FirebaseDatabase>,
    val appUserProvider: AuthStateHolder,
    val userVehicleDao: UserVehicleRepository,
    val permissionDao: PermissionRepository,
    val context: Context
) {
    /**
     * Writes fourteen default tags, each built with true as its second argument, under vehicle_tag
     * for this vehicle.
     */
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
     * Each tag goes to /type/vehicleId/key, the key coming from BillItem.getTagKey of its name;
     * updateChildren sends all paths in one write, and tags whose keys match overwrite one
     * another. A null type appears as the text null in the path.
     */
    fun saveTags(type: String?, vehicleId: String, tags: List<Tag>) {
        val updates = tags.map { tag ->
            Pair("/$type/$vehicleId/${BillItem.getTagKey(tag.name)}", tag)
        }

        firebaseDatabaseLazy.get().getReference().updateChildren(updates.toMap(), null)
    }

    fun observeTags(type: String?, transformer: ((Any?) -> Any?)?): io.reactivex.Flowable<*> {
        val userId: String = appUserProvider.currentUser.id
        // Subscription to the vehicle list happens on the io scheduler.
        val userVehicles = userVehicleDao.fetchUserVehicle(userId).subscribeOn(Schedulers.io())
        // The tags of every vehicle of the user, kept up to date; one tag per name (a later vehicle's
        // tag replaces an earlier one), those without a name or rejected by [transformer] left out.
        val tags = userVehicles.switchMap { vehicles ->
            if (vehicles.isEmpty()) return@switchMap Flowable.just(emptyList<Tag>())
            // switchMap cancels these listeners whenever a new vehicle list arrives.
            val perVehicle = vehicles.map { userVehicle ->
                RxFirebaseDatabase.observeValueEvent(firebaseDatabaseLazy.get().getReference("$type/${userVehicle.vehicleId}"))
                    .map { snapshot ->
                        // Entries stored as plain flags carry the tag name only in their key.
                        snapshot.children.mapNotNull { child ->
                            if (child.key != null && child.getValue() is Boolean) Tag(child.key, true) else child.getValue(Tag::class.java)
                        }
                    }
            }
            // combineLatest emits nothing until every vehicle's listener has delivered once, then
            // emits again on each change of any of them.
            Flowable.combineLatest(perVehicle) { lists ->
                val uniqueTags = HashMap<String, Tag>()
                for (list in lists) for (tag in list as List<Tag>) {
                    // A null transformer keeps every named tag; only an explicit false drops one.
                    if (tag.name != null && transformer?.invoke(tag) != false) uniqueTags[tag.name] = tag
                }
                uniqueTags.values.toList()
            }
        }
        return tags
    }

    fun refreshRevenueTags(vehicleId: String) {
        // The user's revenue tags (every Tag passes the filter) are saved for this vehicle.
        observeTags("vehicle_revenue_tag") { tag -> tag as Tag; true }.firstOrError()
            .subscribe { tags -> saveTags("vehicle_revenue_tag", vehicleId, tags as List<Tag>) }
    }

    /**
     * Overwrites the tag stored under the hash of its name, for every vehicle of the current user
     * that passes observeByVehicle, with a copy built with true.
     */
    fun updateTag(tagType: String, tag: Tag) {
        // The key depends only on the name, so one name lands on the same child for every vehicle.
        val encodedTagName = Fnv1Hash.fnv1a64(tag.name).toString()
        val updatedTag = Tag(tag.name, true)

        val userId: String = appUserProvider.currentUser.id
        val userVehicles = userVehicleDao.fetchUserVehicle(userId)
        // Only the first vehicle list is used, so later changes to it are ignored.
        val firstVehicles = userVehicles.firstOrError().subscribeOn(Schedulers.io())
        // The permission lookup blocks for each vehicle until observeByVehicle emits, on the io
        // scheduler.
        val updates = firstVehicles.map { vehicles ->
            vehicles.filter { v -> permissionDao.observeByVehicle(v.vehicleId).blockingFirst() as Boolean }
                .associate { v -> "/$tagType/${v.vehicleId}/$encodedTagName" to updatedTag }
        }
        updates.subscribe { map -> firebaseDatabaseLazy.get().getReference().updateChildren(map, null) }
    }
}
