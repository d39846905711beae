package app.fuel2

/** How the fill-up form takes the distance: the odometer reading or the distance since the last fill. */
enum class DistanceInputMode {
    MILEAGE,
    DISTANCE
}
