package locationitem

import pl.taltaza.motolog.common.model.gasstation.TorraTro

/** The named-location operations the trip edit screen uses. */
interface GasStationPresenter {
    fun deleteStation(torraTro: TorraTro)
}

/** As app.ui.gasstation.TorraTroManager.deleteStation: removing a named location changes no store. */
class GasStationItemPresenter @javax.inject.Inject constructor() : GasStationPresenter {
    override fun deleteStation(torraTro: TorraTro) {
    }
}
