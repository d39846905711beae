package pl.taltaza.motolog.common.model.gasstation

import pl.taltaza.motolog.common.dal.Model

class LegacyVehicleTorraTro : Model {

    var torraTro: TorraTro

    var vehicleId: String

    /**
     * Starts with an empty TorraTro and an empty vehicleId, so no field is ever left unset.
     */
    constructor() {
        this.torraTro = TorraTro()
        this.vehicleId = ""
    }

    constructor(torraTro: TorraTro, vehicleId: String) {
        this.torraTro = torraTro
        this.vehicleId = vehicleId
    }


}
