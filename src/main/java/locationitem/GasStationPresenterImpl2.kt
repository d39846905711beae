package locationitem

import pl.taltaza.motolog.common.model.gasstation.TorraTro

/** The named-location operations the trip edit screen uses. */
interface GasStationPresenterImpl2 {
    fun deleteStation(torraTro: TorraTro)
}
