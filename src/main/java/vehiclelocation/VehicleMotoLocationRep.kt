package vehiclelocation

import app.ui.gasstation.GasStationItem
import io.reactivex.Flowable
import io.reactivex.Single
import pl.taltaza.motolog.common.model.gasstation.TorraTro

/** The gas stations a vehicle has used, as list items. */
interface VehicleMotoLocationRep {
    /** The vehicle's list item for the given station; fails when the vehicle has none for it. */
    fun findItem(vehicleId: String, torraTro: TorraTro): Single<GasStationItem>

    fun observe(vehicleId: String): Flowable<List<GasStationItem>>
}
