/*
 * Represents a map location with coordinates, name, description and a gas flag, and turns it into
 * display text or into maps of set values. reportLocationText prefers name and description and
 * falls back to a degrees-minutes-seconds string built by toDMS through convertLatitude,
 * convertLongitude and convert, which share one formatter held in the companion object.
 * updateNameAndDesc overwrites name and desc from a matching TorraTroProp.
 */
package pl.taltaza.motolog.common.model.gasstation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import pl.taltaza.motolog.common.dal.Model

@JsonIgnoreProperties(ignoreUnknown = true)
data class TorraTro constructor(
        var id: String = "",
        var lat: Double = 0.0,
        var lng: Double = 0.0,
        var name: String = "",
        var desc: String = "",
        var gas: Boolean = false
) : Model {

    companion object {

        private val dmsSecondDecimalFormat: DecimalFormat
        const val CLEAR_ID_NAME_AND_DESC_ID = "CLEAR_ID_NAME_AND_DESC_ID"

        init {
            this.dmsSecondDecimalFormat = DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US))
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TorraTro) return false

        if (id != other.id) return false
        // compareTo follows Double's total order, the same one Double.hashCode uses below.
        if (lat.compareTo(other.lat) != 0) return false
        if (lng.compareTo(other.lng) != 0) return false
        if (name != other.name) return false
        if (desc != other.desc) return false
        if (gas != other.gas) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + lng.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + gas.hashCode()
        return result
    }

    /**
     * Works on the absolute value, so the sign is lost and callers add the hemisphere letter.
     * Example: 52.2297 gives 52 degrees, 0.2297 × 60 = 13.782 so 13 minutes, 0.782 × 60 = 46.92
     * seconds, printed 52°13'46.9".
     */
    private fun convert(d: Double): String {

        var degreesI: Int
        var minutesI: Int

        val absolute = Math.abs(d)
        degreesI = absolute.toInt()
        val remainingA = absolute - degreesI
        val minutes = (remainingA * 60)
        minutesI = minutes.toInt()
        val remainingB = minutes - minutesI
        var seconds = 60 * remainingB
        // Tests the rounded text, not the raw value: 59.97 seconds would print as 60.0, so it
        // becomes 0 and carries into minutes, and 60 minutes carry into degrees.
        if (dmsSecondDecimalFormat.format(seconds).toDouble() >= 60.0) {
            seconds = 0.0
            minutesI++
            if (minutesI == 60) {
                minutesI = 0
                degreesI++
            }
        }

        return degreesI.toString() + "\u00b0" +
                minutesI.toString() + "'" +
                dmsSecondDecimalFormat.format(seconds) + "\""
    }

    private fun convertLatitude(d: Double): String {
        val latitudeDMS = convert(d)
        // Zero counts as north; longitude below follows the same rule with E.
        val latitudeFileName = if(d<0.0) "S" else "N"
        return latitudeDMS + latitudeFileName
    }

    private fun convertLongitude(d: Double): String {
        val longitudeDMS = convert(d)
        val longitudeFileName = if(d<0.0) "W" else "E"
        return longitudeDMS + longitudeFileName
    }

    fun reportLocationText(): String {
        if (name.isNotEmpty() && desc.isNotEmpty()) {
            return name + " - " + desc
        }
        if (name.isNotEmpty()) return name
        if (desc.isNotEmpty()) return desc

        // Both coordinates at 0.0, the constructor defaults, are treated as no location and give
        // an empty string.
        val zeroed = lat == 0.0 && lng == 0.0

        return if (zeroed)
            "" else
            toDMS()
    }

    fun toDMS(): String {
        return convertLatitude(lat) + " " +
                convertLongitude(lng)
    }


    /**
     * Empty values and zero coordinates are left out.
     * To clear id, name and desc, set id to CLEAR_ID_NAME_AND_DESC_ID.
     */
    fun toMap(): MutableMap<String, Any> {

        val result: MutableMap<String, Any> = mutableMapOf()

        // The sentinel is never written; empty strings replace id, name and desc, while
        // coordinates and gas follow the usual rules.
        if(id==CLEAR_ID_NAME_AND_DESC_ID) {
            result["id"] = ""
            result["name"] = ""
            result["desc"] = ""
        } else {
            if(id.isNotEmpty()) result["id"] = id
            if(name.isNotEmpty()) result["name"] = name
            if(desc.isNotEmpty()) result["desc"] = desc
        }

        // A coordinate of exactly 0.0 is indistinguishable from unset and is left out.
        if(lat!=0.0) result["lat"] = lat
        if(lng!=0.0) result["lng"] = lng

        // gas goes in on every call, even when false.
        result["gas"] = gas

        return result
    }

    /**
     * Same rules as toMap but without coordinates, and the sentinel id gets no special handling,
     * being copied like any other id.
     */
    fun toMapIdNameAndDesc(): MutableMap<String, Any> {
        val result: MutableMap<String, Any> = mutableMapOf()

        if(id.isNotEmpty()) result["id"] = id
        if(name.isNotEmpty()) result["name"] = name
        if(desc.isNotEmpty()) result["desc"] = desc

        result["gas"] = gas

        return result
    }

    override fun toString(): String {
        return "TorraTro(" +
                "id='$id', " +
                "lat=$lat, " +
                "lng=$lng, " +
                "name='$name', " +
                "desc='$desc', " +
                "gas=$gas" +
                ")"
    }

    /**
     * first searches for the prop with this location's id
     * then takes its alias name and desc where they are not empty
     */
    fun updateNameAndDesc(torraTroProps: List<TorraTroProp>) {
        // Only the first prop in list order with an equal id counts; with none, nothing changes.
        val prop = torraTroProps.find { it.id == id } ?: return
        if (prop.aliasName.isNotEmpty()) name = prop.aliasName
        if (prop.aliasDesc.isNotEmpty()) desc = prop.aliasDesc
    }

}
