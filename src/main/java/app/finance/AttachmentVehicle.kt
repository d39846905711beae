package app.finance

import app.callbacks2.AttachmentActions
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** Binds the attachments to the vehicle's own (as the vehicle form loads them: the vehicle is their model). */
fun AttachmentActions.bindVehicle(vehicle: Vehicle) = updateNote(vehicle.id, vehicle.id)
