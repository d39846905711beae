package locationprops

import io.reactivex.Flowable
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

/** The per-vehicle properties (alias names...) of gas stations. */
interface TorraTroPropRep {
    /** Emits the properties of the given vehicles' stations again whenever they change. */
    fun observe(vehicleIds: List<String>): Flowable<List<TorraTroProp>>
}
