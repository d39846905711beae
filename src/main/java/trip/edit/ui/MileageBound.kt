package trip.edit.ui

/** The three mileage fields of the trip form; two are entered, the third is derived. */
enum class MileageBound {
    MILEAGE_START, MILEAGE_END, DISTANCE
}
