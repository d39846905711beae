/*
 * Holds one vehicle's trip settings: a name, three tracking flags that default to on, and a tag
 * map keyed by the string form of each tag name's fnv1a64 value. putTag, containsTag and removeTag
 * all build that key the same way, so callers look tags up by name rather than by object. Equality
 * and hashing combine the parent's result with every field, including the tag map.
 */
package pl.taltaza.motolog.common.model.tripmode

import contract.AutoModeContract
import hash.fnv1a64
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.model.tag.Tag

class TripMode : ModelWithIdImpl, AutoModeContract {
    /**
     * The no-argument constructor leaves this unset, so reading it first, including through
     * equals, hashCode or toString, throws.
     */
    override lateinit var vehicleId : String
    var name : String = ""
    var isAutostart : Boolean = true
    var isRouteTracking : Boolean = true
    var isMaxSpeedTracking : Boolean = true

    // keyed by the hash of the tag name
    val tags : MutableMap<String, Tag> = hashMapOf()

    fun clearTags() {
        this.tags.clear()
    }
    fun containsTag(tag : String) : Boolean {
        return this.tags.containsKey(tag.fnv1a64().toString())
    }
    fun putTag(tag : Tag) {
        // A tag whose name gives the same key as a stored one replaces it rather than adding a
        // second entry.
        this.tags[tag.name.fnv1a64().toString()] = tag
    }
    fun removeTag(tagName : String) {
        this.tags.remove(tagName.fnv1a64().toString())
    }

    constructor() : super()
    constructor(vehicleId: String, name: String, isAutostart: Boolean, isRouteTracking: Boolean, isMaxSpeedTracking: Boolean) : super() {
        this.vehicleId = vehicleId
        this.name = name
        this.isAutostart = isAutostart
        this.isRouteTracking = isRouteTracking
        this.isMaxSpeedTracking = isMaxSpeedTracking
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The parent's equality must also hold, so two modes with equal fields but different
        // parent state are not equal.
        if (!super.equals(other)) return false

        other as TripMode

        if (vehicleId != other.vehicleId) return false
        if (name != other.name) return false
        if (isAutostart != other.isAutostart) return false
        if (isRouteTracking != other.isRouteTracking) return false
        if (isMaxSpeedTracking != other.isMaxSpeedTracking) return false
        if (tags != other.tags) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeded with the parent's hash so that it stays consistent with equals, which also checks
        // the parent.
        var result = super.hashCode()
        result = 31 * result + vehicleId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + isAutostart.hashCode()
        result = 31 * result + isRouteTracking.hashCode()
        result = 31 * result + isMaxSpeedTracking.hashCode()
        result = 31 * result + tags.hashCode()
        return result
    }

    override fun toString(): String {
        return "TripMode{" +
                "vehicleId='" + vehicleId + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", autostart=" + isAutostart +
                ", routeTracking=" + isRouteTracking +
                ", maxSpeedTracking=" + isMaxSpeedTracking +
                ", tags=" + tags +
                '}'.toString()
    }

    companion object {

    }
}
