package pl.taltaza.motolog.app.ui.common

import javax.inject.Inject

/** Injected by the trip filter row (TripFilterViewHolder), which calls none of its members. */
class DialogHelper @Inject constructor()
