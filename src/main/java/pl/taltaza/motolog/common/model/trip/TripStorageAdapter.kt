/*
 * Converts Trip models into flat key/value maps for a path-keyed store under the "vehicle_trip"
 * table, where each trip sits under its vehicle id and then its own id. Every override casts its
 * Model argument to Trip, so passing any other model type throws ClassCastException. toMapWithTags
 * extends the base id map with tag entries under a separate tag path. toFullMap writes the trip's
 * fields, with pauses and start and end locations spread into slash-separated child keys.
 */
package pl.taltaza.motolog.common.model.trip

import app.user.identity.LazyFirebaseDatabaseHolder
import app.dal.mapper.MetadataMapper
import app.dal.mapper.UserInfoProvider
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.tag.Tag

class TripStorageAdapter(keyProvider: LazyFirebaseDatabaseHolder, userInfoProvider: UserInfoProvider) :
    MetadataMapper(keyProvider, userInfoProvider) {

    val tableName: String = "vehicle_trip"

    override fun getKeyEntries(model: Model): Map<String, Any?> =
        super.ensureId(model as Trip)

    /**
     * Joins the table name, the vehicle id and the trip id in that order, the same layout that
     * collectChildren reads back.
     */
    override fun getKey(model: Model): String = PathJoiner.join(tableName, (model as Trip).vehicleId, model.id)

    override val path: String get() = tableName

    override fun toMap2(model: Model): Map<String, Any?> = toMapWithTags(model as Trip)

    // The last two path nodes are the vehicle id and the trip id
    override fun collectChildren(model: Model, nodes: List<String>) {
        // With fewer than two nodes this throws an index exception; for nodes ["vehicle_trip",
        // "v1", "t1"] it sets vehicleId "v1" and id "t1".
        val size = nodes.size
        (model as Trip).vehicleId = nodes[size - 2] as String
        model.id = nodes[size - 1] as String
    }

    override fun getValue(model: Model) = toFullMap(model as Trip)

    override fun getNestedMap(model: Model) = toFullMap(model as Trip)

    /**
     * This does not recurse, because toMapWithTags calls the parent's ensureId through super.
     */
    override fun ensureId(id: ModelWithId): Map<String, Any?> = toMapWithTags(id as Trip)

    fun toMapWithTags(model: Trip): LinkedHashMap<String, Any?> {
        val map = LinkedHashMap(super.ensureId(model))
        // Tags are also written under the vehicle's tag node
        val tags = HashMap<String, Tag>()
        for ((key, value) in model.tags) {
            // For vehicleId "v1" and tag key "road", the key is "/vehicle_trip_tag/v1/road".
            tags["/vehicle_trip_tag/" + model.vehicleId + "/" + key] = value
        }
        map.putAll(tags)
        return map
    }

    fun toFullMap(model: Trip): LinkedHashMap<String, Any?> {
        val map = userInfoMap(model)
        // A deleted trip writes only the user info and the flag, leaving every other field out.
        if (model.deleted) {
            map["deleted"] = true
        } else {
            map["regionStart"] = model.regionStart
            map["mileageStart"] = model.mileageStart
            map["mileageEnd"] = model.mileageEnd
            map["timestampStart"] = model.timestampStart
            map["timestampEnd"] = model.timestampEnd
            map["distanceFromMileage"] = model.distanceFromMileage
            map["distanceFromGps"] = model.distanceFromGps
            map["maxSpeed"] = model.maxSpeed
            map["coordsCount"] = model.coordsCount

            // Removed pauses are cleared by writing null to their paths
            model.pauseIdsForRemoval.map { "pauses/$it" to null }.toMap(map)

            // Inside the lambda, model is a pause entry, not the trip, so pause "p1" with field
            // "start" gives the key "pauses/p1/start".
            val pauseEntries = model.pauses
                    .map { model ->
                        model.value.toMap().entries
                                .map { "pauses/${model.key}/${it.key}" to it.value }
                    }
                    .flatten()

            pauseEntries.toMap(map)

            // Border crossings are stored as a single nested map under one key, unlike the
            // flattened pauses.
            val crossings = HashMap<String, Any>()
            for (entry in model.borderCrossings) {
                crossings[entry.key] = entry.value.toMap()
            }
            map["borderCrossings"] = crossings

            map["routeTracking"] = model.isRouteTracking
            map["maxSpeedTracking"] = model.isMaxSpeedTracking
            map["tags"] = model.tags
            map["userName"] = model.userName
            map["userEmail"] = model.userEmail
            map["userId"] = model.userId

            // Location fields are flattened the same way, so the field "lat" becomes
            // "locStart/lat".
            val locStartEntries = model.locStart.toMap().map { "locStart/${it.key}" to it.value }
            locStartEntries.toMap(map)

            val locEndEntries = model.locEnd.toMap().map { "locEnd/${it.key}" to it.value }
            locEndEntries.toMap(map)

            map["manual"] = model.isManual
            map["title"] = model.title
            map["note"] = model.note
        }
        return map
    }
}
