/*
 * Holds a link between a vehicle, a model and a file, plus a removed flag, as four mutable fields.
 * It can be built empty and filled in later, or built through the secondary constructor. Equality,
 * hashing and the text form all use the same four fields.
 */
package pl.taltaza.motolog.common.model.attachment

import pl.taltaza.motolog.common.dal.Model

class Attachment() : Model {
    /**
     * The default is the four-letter text "null", not a null reference, so an unfilled field still
     * compares and hashes as a normal string.
     */
    var vehicleId: String = "null"
    var modelId: String = "null"
    var fileId: String = "null"
    var removed: Boolean = false

    constructor(
        vehicleId: String,
        modelId: String,
        fileId: String,
        removed: Boolean = false) : this() {
        this.vehicleId = vehicleId
        this.modelId = modelId
        this.fileId = fileId
        this.removed = removed
    }

    override fun toString(): String {
        return "Attachment(vehicleId='$vehicleId', modelId='$modelId', fileId='$fileId', removed=$removed)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Attachment

        if (vehicleId != other.vehicleId) return false
        if (modelId != other.modelId) return false
        if (fileId != other.fileId) return false
        if (removed != other.removed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = vehicleId.hashCode()
        result = 31 * result + modelId.hashCode()
        result = 31 * result + fileId.hashCode()
        result = 31 * result + removed.hashCode()
        return result
    }
}
