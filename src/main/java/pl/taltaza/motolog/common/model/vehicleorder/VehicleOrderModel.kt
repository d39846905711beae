package pl.taltaza.motolog.common.model.vehicleorder

/**
 * The vehicle order mapper that AppModule.provideVehicleOrderModel makes. No caller in the tree
 * reads it, so it has no members.
 */
class VehicleOrderModel
