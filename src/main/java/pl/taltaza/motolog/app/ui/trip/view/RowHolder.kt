package pl.taltaza.motolog.app.ui.trip.view

/** The route the trip details draw, under the name their route handler (TripFragmentCallbacks kind 10) uses. */
typealias RowHolder = PolylineData
