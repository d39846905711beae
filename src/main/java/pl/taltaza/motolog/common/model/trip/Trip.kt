/*
 * Holds one vehicle trip: mileage and time bounds, two distance sources, tracking flags, tags,
 * owner fields, and nested pauses (each with sleeps) and border crossings. The setters for the
 * pauses and borderCrossings maps copy each map key into that entry's id, so keys and ids agree
 * after a whole map is assigned. removePause both drops the entry and appends its id to
 * pauseIdsForRemoval. The nested types build plain maps through toMap, and each gets a random UUID
 * id when it is constructed.
 */
package pl.taltaza.motolog.common.model.trip

import com.google.gson.annotations.SerializedName

import contract.AutoModeContract
import java.io.Serializable
import java.util.UUID
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.tag.Tag
import util.formatTagName

class Trip: ModelWithIdImpl(), Serializable, AutoModeContract,
    ModelWithIdAndVehicleId {

    /**
     * Reading this before it is assigned throws, and equals, hashCode and toString all read it.
     */
    override lateinit var vehicleId: String
    // ModelWithIdAndVehicleId is a Java interface: deleted is implemented by its accessors
    @field:SerializedName("deleted") private var deletedFlag: Boolean = false
    override fun getDeleted(): Boolean = deletedFlag
    override fun setDeleted(deleted: Boolean) { deletedFlag = deleted }
    var mileageStart: Double = 0.0
    var mileageEnd: Double = 0.0
    var timestampStart: Long = 0L
    var timestampEnd: Long = 0L
    var distanceFromMileage: Long = 0L
    var distanceFromGps: Long = 0L
    var maxSpeed: Double = 0.0
    var coordsCount: Int = 0
    var regionStart: String = ""
    /**
     * Only assigning a whole map syncs ids; putting an entry into the existing map, as in
     * pauses[id] = p, skips this setter and leaves p's own id unchanged.
     */
    var pauses: MutableMap<String, Pause> = mutableMapOf()
        set(value) {
            value.forEach { (id, pause) ->
                run {
                    pause.setId(id)
                }
            }
            field = value
        }
    /**
     * Nothing here clears this list, and removing the same id twice appends it twice.
     */
    var pauseIdsForRemoval: MutableList<String> = mutableListOf()
    var borderCrossings: MutableMap<String, BorderCrossing> = mutableMapOf()
        set(value) {
            value.forEach { (id, bc) ->
                run {
                    bc.setId(id)
                }
            }
            field = value
        }
    var isRouteTracking: Boolean = true
    var isMaxSpeedTracking: Boolean = true
    /**
     * Keys are the formatTagName form of the tag name, so go through putTag, containsTag and
     * removeTag; assigning this map directly stores keys without that formatting.
     */
    var tags: MutableMap<String, Tag> = mutableMapOf()
    var userName: String? = null
    var userEmail: String? = null
    var userId: String? = null
    var locStart: TorraTro = TorraTro()
    var locEnd: TorraTro = TorraTro()
    var isManual: Boolean = false
    var title: String = ""
    var note: String = ""

    /**
     * A timestampEnd of 0, the default, means the trip is still open.
     */
    fun finished() = timestampEnd > 0

    fun clearTags() = tags.clear()

    fun containsTag(tag: String): Boolean = tags.containsKey(formatTagName(tag))

    fun putTag(tag: Tag) {
        tags[formatTagName(tag.name)] = tag
    }

    fun removeTag(tagName: String) {
        tags.remove(formatTagName(tagName))
    }

    companion object

    /**
     * Mileage distance wins unless it is 0: with mileage 0 and GPS 1200 the result is 1200, and
     * with mileage 150 it is 150.
     */
    fun getDistance() = when (distanceFromMileage) {
        0L -> distanceFromGps
        else -> distanceFromMileage
    }

    /**
     * The superclass check runs first, and regionStart, borderCrossings and pauseIdsForRemoval are
     * not compared, so trips that differ only in those are equal; hashCode uses the same fields to
     * stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison, so an instance of a subclass never equals a Trip.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as Trip

        if (vehicleId != other.vehicleId) return false
        if (deleted != other.deleted) return false
        if (mileageStart != other.mileageStart) return false
        if (mileageEnd != other.mileageEnd) return false
        if (timestampStart != other.timestampStart) return false
        if (timestampEnd != other.timestampEnd) return false
        if (distanceFromMileage != other.distanceFromMileage) return false
        if (distanceFromGps != other.distanceFromGps) return false
        if (maxSpeed != other.maxSpeed) return false
        if (coordsCount != other.coordsCount) return false
        if (pauses != other.pauses) return false
        if (isRouteTracking != other.isRouteTracking) return false
        if (isMaxSpeedTracking != other.isMaxSpeedTracking) return false
        if (tags != other.tags) return false
        if (userName != other.userName) return false
        if (userEmail != other.userEmail) return false
        if (userId != other.userId) return false
        if (locStart != other.locStart) return false
        if (locEnd != other.locEnd) return false
        if (isManual != other.isManual) return false
        if (title != other.title) return false
        if (note != other.note) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + vehicleId.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + mileageStart.hashCode()
        result = 31 * result + mileageEnd.hashCode()
        result = 31 * result + timestampStart.hashCode()
        result = 31 * result + timestampEnd.hashCode()
        result = 31 * result + distanceFromMileage.hashCode()
        result = 31 * result + distanceFromGps.hashCode()
        result = 31 * result + maxSpeed.hashCode()
        result = 31 * result + coordsCount.hashCode()
        result = 31 * result + pauses.hashCode()
        result = 31 * result + isRouteTracking.hashCode()
        result = 31 * result + isMaxSpeedTracking.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (userEmail?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + locStart.hashCode()
        result = 31 * result + locEnd.hashCode()
        result = 31 * result + isManual.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + note.hashCode()
        return result
    }

    /**
     * Requires start <= end and every pause inside the trip. With no pauses, min and max fall back
     * to the trip's own bounds, leaving only the first test. Example: trip 100..500 with pause
     * 150..200 passes, and a pause starting at 50 fails. An open trip (end 0, start > 0) always
     * fails.
     */
    fun valid(): Boolean {

        return timestampStart <= timestampEnd &&
                timestampStart <= (pauses.map { it.value.timestampStart }.minOrNull()
            ?: timestampStart) &&
                (pauses.map { it.value.timestampEnd }.maxOrNull() ?: timestampEnd) <= timestampEnd
    }

    fun removePause(pauseId: String) {

        pauses.remove(pauseId)
        pauseIdsForRemoval.add(pauseId)

    }

    override fun toString(): String {
        return "Trip(vehicleId='$vehicleId', deleted=$deleted, mileageStart=$mileageStart, mileageEnd=$mileageEnd, " +
                "timestampStart=$timestampStart, timestampEnd=$timestampEnd, distanceFromMileage=$distanceFromMileage, " +
                "distanceFromGps=$distanceFromGps, maxSpeed=$maxSpeed, coordsCount=$coordsCount, " +
                "pauses=$pauses, isRouteTracking=$isRouteTracking, " +
                "isMaxSpeedTracking=$isMaxSpeedTracking, tags=$tags, userName=$userName, " +
                "userEmail=$userEmail, userId=$userId, locStart=$locStart, locEnd=$locEnd, isManual=$isManual, " +
                "title='$title', note='$note')"
    }


    class Pause: ModelWithIdImpl {

        /**
         * A new pause starts at the time it is constructed; an end of 0 means not yet ended.
         */
        var timestampStart: Long = System.currentTimeMillis()
        var timestampEnd: Long = 0
        var mileage: Double = 0.0

        var lat: Double = 0.0
        var lng: Double = 0.0
        // Missing coordinates of the location are filled from lat/lng
        var location: TorraTro = TorraTro()
            get() {
                // Each axis is checked separately and written into the stored object, so the
                // copied value persists after the first read; a real 0.0 coordinate is also
                // treated as missing.
                if (field.lat == 0.0) {
                    field.lat = lat
                }
                if (field.lng == 0.0) {
                    field.lng = lng
                }
                return field
            }


        constructor()

        /**
         * Runs on every construction; when the pause arrives inside a map given to Trip.pauses,
         * that setter replaces this id with the map key.
         */
        init {
            id = UUID.randomUUID().toString()
        }

        /**
         * Location entries are flattened with a "location/" prefix: a key k from location.toMap()
         * becomes "location/k". The id is not included, and sleeps goes in as the map of Sleep
         * objects rather than their toMap output.
         */
        fun toMap(): Map<String, Any?> = hashMapOf(
            "timestampStart" to timestampStart,
            "timestampEnd" to timestampEnd,
            *(location.toMap().map { e -> "location/" + e.key to e.value }.toTypedArray()),
            "sleeps" to sleeps,
            "mileage" to mileage
        )

        override fun toString(): String {
            return "Pause(timestampStart=$timestampStart, timestampEnd=$timestampEnd, mileage=$mileage, " +
                "sleeps=$sleeps) " + super.toString()
        }

        /**
         * Keyed by string; nothing in this class syncs these keys with the sleeps' ids.
         */
        var sleeps: MutableMap<String, Sleep> = mutableMapOf()

    }

    class Sleep: ModelWithIdImpl {

        var timestampStart: Long = System.currentTimeMillis()
        var timestampEnd: Long = 0

        constructor()

        init {
            id = UUID.randomUUID().toString()
        }

        /**
         * Leaves out the id, like the other toMap methods.
         */
        fun toMap(): Map<String, Any> = hashMapOf(
            "timestampStart" to timestampStart,
            "timestampEnd" to timestampEnd
        )

    }

    /**
     * As a data class, its generated equals and hashCode use only the constructor properties, so
     * two crossings with different ids but equal fields compare equal.
     */
    data class BorderCrossing(
        var timestamp: Long = System.currentTimeMillis(),
        var distance: Double = 0.0,
        var location: TorraTro = TorraTro(),
        var regionFrom: String = "",
        var regionTo: String = "",
    ): ModelWithIdImpl() {

        /**
         * Like Pause, this random id is replaced by the map key when a whole map is assigned to
         * Trip.borderCrossings.
         */
        init {
            id = UUID.randomUUID().toString()
        }

        /**
         * Unlike Pause, the location stays nested as its own map under the single key "location".
         */
        fun toMap(): Map<String, Any?> = hashMapOf(
            "timestamp" to timestamp,
            "distance" to distance,
            "location" to location.toMap(),
            "regionFrom" to regionFrom,
            "regionTo" to regionTo
        )

    }

}
