/*
 * Holds a TorraTro place tied to one vehicle: coordinates, name, description, a gas flag and a
 * deleted flag that Gson reads and writes under the JSON name deleted. The companion builds one
 * from a TorraTro and vehicle id. The new object starts undeleted.
 */
package pl.taltaza.motolog.common.model.gasstation

import com.google.gson.annotations.SerializedName

import contract.AutoModeContract
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

data class VehicleTorraTro(override var vehicleId: String = "", @field:SerializedName("deleted") private var deletedFlag: Boolean = false, var lat: Double = 0.0, var lng: Double = 0.0, var name: String = "", var desc: String = "", var gas : Boolean = false) : ModelWithIdImpl(), AutoModeContract,
    ModelWithIdAndVehicleId {

    // ModelWithIdAndVehicleId is a Java interface: deleted is implemented by its accessors
    override fun getDeleted(): Boolean = deletedFlag
    override fun setDeleted(deleted: Boolean) { deletedFlag = deleted }

    companion object {
        /**
         * id is not a constructor parameter, so it is copied from the source inside apply after
         * construction.
         */
        fun fromTorraTro(torraTro: TorraTro, vehicleId: String): VehicleTorraTro {
            return VehicleTorraTro(vehicleId, false, torraTro.lat, torraTro.lng, torraTro.name, torraTro.desc, torraTro.gas).apply {
                id = torraTro.id
            }
        }
    }

}
