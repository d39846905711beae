package pl.taltaza.motolog.app.data.vehicle

import javax.inject.Inject

/** The older vehicle store; the vehicle pager only holds it. */
class VehicleStore @Inject constructor()
