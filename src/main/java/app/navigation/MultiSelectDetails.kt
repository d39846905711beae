package app.navigation

/**
 * One choice of a multiple-choice picker (a trip tag of TripTagsSelectWrapper), named as the
 * picker lists it.
 */
data class MultiSelectDetails(val name: String)
