package mapcamera

import com.google.android.gms.maps.model.LatLng

/** A request to move the map camera to [latLng]. */
class UiMapProvider2(val latLng: LatLng)
