package app.firebase.tripsync

/**
 * The recorded route points of trips: kept in Room and uploaded with their trips
 * (TripCoordsRepository). Holders of this type cast to the repository for its calls.
 */
interface TripCoordsSyncer
