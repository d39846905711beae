package endpoints

/** The trip route endpoint under the name TripForDeletionWork gives it (the account graph hands it in). */
typealias CallbackConsumer = pl.taltaza.motolog.app.network.TripCoordsEndpoint
