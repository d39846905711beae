package pl.taltaza.motolog.app.repository

import javax.inject.Inject

/** The older vehicle repository; the vehicle pager only holds it. */
class VehicleRepository @Inject constructor()
