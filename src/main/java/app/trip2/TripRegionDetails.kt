/*
 * Lists a trip's regions by ISO id with each region's distance in the user's unit, plus
 * preformatted strings.
 */
package app.trip2

import java.io.Serializable

data class TripRegionDetails(
  val regionIsoIds: List<String>,
  val regionIsoIdsString: String,
  val regionIsoIdToDistanceInUserUnit: Map<String, Double>,
  val regionIsoIdsWithDistanceString: String,
) : Serializable {
  /**
   * Builds an empty instance for trips without region data.
   */
  constructor() : this(
    regionIsoIds = emptyList(),
    regionIsoIdsString = "",
    regionIsoIdToDistanceInUserUnit = emptyMap(),
    regionIsoIdsWithDistanceString = "",
  )
}
