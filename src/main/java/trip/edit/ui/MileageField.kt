package trip.edit.ui

/** The mileage fields as the trip form's rows name them: the presenter's [MileageBound]. */
typealias MileageField = MileageBound
