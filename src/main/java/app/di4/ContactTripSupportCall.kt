package app.di4

/**
 * The support call of the trip settings screen (TripSettingsPresenter calls it; UserSettingsHandler
 * implements it).
 */
interface ContactTripSupportCall {
    fun contactTripSupport(vehicleId: String?)
}
