/*
 * Records a size total for one vehicle id; both default to empty or zero.
 */
package pl.taltaza.motolog.common.model.userattachmentsize

import pl.taltaza.motolog.common.dal.Model

data class VehicleAttachmentSize(
    var vehicleId : String = "",
    var size : Long = 0
) : Model
