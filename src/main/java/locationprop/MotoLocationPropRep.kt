package locationprop

import pl.taltaza.motolog.common.model.gasstation.TorraTro

/** Stores the properties of a vehicle's named locations. */
interface MotoLocationPropRep {
    /** Saves [location] for the vehicle; [onSaved] runs when it is stored. */
    fun uploadRevision(vehicleId: String, location: TorraTro, onSaved: () -> Unit)
}
