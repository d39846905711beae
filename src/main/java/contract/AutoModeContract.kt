package contract

/**
 * A record that belongs to one vehicle: the vehicle id its automatic modes and lists group it by.
 */
interface AutoModeContract {
    var vehicleId: String
}
