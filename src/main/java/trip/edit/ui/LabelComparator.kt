/*
 * Orders LocationWithDistance values by ascending distance through compareValues.
 */
package trip.edit.ui

import java.util.Comparator

import app.consumers.LocationWithDistance

class LabelComparator : Comparator<LocationWithDistance> {
    override fun compare(luh: LocationWithDistance, ruh: LocationWithDistance) =
            compareValues(luh.distance, ruh.distance)
}
