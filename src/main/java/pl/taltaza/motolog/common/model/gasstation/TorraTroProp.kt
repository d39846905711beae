/*
 * Stores one vehicle's settings for a location: alias name and description, a favourite flag,
 * short coordinate strings, a range and a deleted flag. TorraTro.updateNameAndDesc finds a prop by
 * id and copies its non-empty aliases. Both shorter constructors delegate to the eight-parameter
 * one, so all fields are set in one place.
 */
package pl.taltaza.motolog.common.model.gasstation

import com.google.gson.annotations.SerializedName

import contract.AutoModeContract
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

class TorraTroProp : ModelWithIdImpl, AutoModeContract,
    ModelWithIdAndVehicleId {

    companion object {
        const val DEFAULT_RANGE = 100
    }

    override var vehicleId: String

    // ModelWithIdAndVehicleId is a Java interface: deleted is implemented by its accessors
    @field:SerializedName("deleted") private var deletedFlag: Boolean = false
    /**
     * Gson reads and writes the backing field under the JSON name deleted, matching the interface
     * property.
     */
    override fun getDeleted(): Boolean = deletedFlag
    override fun setDeleted(deleted: Boolean) { deletedFlag = deleted }

    var aliasName: String

    var aliasDesc: String

    var fav: Boolean

    var latShort: String
    var lngShort: String

    var range: Int

    /**
     * Yields empty strings, not deleted, not favourite and range DEFAULT_RANGE, i.e. 100.
     */
    constructor() : this("", false, "", "", false, "", "", DEFAULT_RANGE)

    constructor(vehicleId: String) : this(vehicleId, false, "", "", false, "", "")

    constructor(vehicleId: String = "", deleted: Boolean = false, aliasName: String = "", aliasDesc: String = "",
                fav: Boolean = false, latShort: String = "",
                lngShort: String = "", range: Int = DEFAULT_RANGE) : super() {
        this.vehicleId = vehicleId
        // Goes through setDeleted, so the value lands in deletedFlag.
        this.deleted = deleted
        this.aliasName = aliasName
        this.aliasDesc = aliasDesc
        this.fav = fav
        this.latShort = latShort
        this.lngShort = lngShort
        this.range = range
    }

    /**
     * The parent's toString output is appended after the closing parenthesis.
     */
    override fun toString(): String {
        return "TorraTroProp(" +
                "vehicleId='" + vehicleId + '\''.toString() +
                ", deleted=" + deleted +
                ", aliasName='" + aliasName + '\''.toString() +
                ", aliasDesc='" + aliasDesc + '\''.toString() +
                ", fav=" + fav +
                ", latShort='" + latShort + '\''.toString() +
                ", lngShort='" + lngShort + '\''.toString() +
                ", range=" + range +
                ") " + super.toString()
    }

}
