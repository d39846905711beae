package trip.edit.ui

import pl.taltaza.motolog.app.ui.trip.edit.TripEditMapFragment

/** The camera moved with the place form shown: the picker's marker follows the map's centre. */
fun TripEditMapFragment.Companion.handleCameraMove(fragment: TripEditMapFragment) {
    val target = fragment.googleMap.cameraPosition.target
    fragment.locationMarker?.position = target
}
