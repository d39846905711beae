package mapcamera

import com.google.android.gms.maps.model.LatLng

/** A request to move the map camera to [latLng]. */
class MapCameraUpdate(val latLng: LatLng)
