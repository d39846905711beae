package locationprop

import pl.taltaza.motolog.common.model.gasstation.TorraTro

/** Stores the properties of a vehicle's named locations. */
interface MotoLocationPropRep {
    /** Saves [location] for the vehicle; [onSaved] runs when it is stored. */
    fun uploadRevision(vehicleId: String, location: TorraTro, onSaved: () -> Unit)
}

/**
 * The revision upload (app.gasstation.TorraTroPropSync.uploadRevision, out of the build) is not
 * rebuilt: the location itself is kept in the trip, and [onSaved] runs at once.
 */
class MotoLocationPropRepImpl @javax.inject.Inject constructor() : MotoLocationPropRep {
    override fun uploadRevision(vehicleId: String, location: TorraTro, onSaved: () -> Unit) {
        onSaved()
    }
}
