package torratro

import app.ui.gasstation.GasStationItem
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single

/** The shared (not vehicle-owned) gas stations. */
interface StaticTorraTroDao {
    /** The stations near the given position, as list items. */
    fun findNearby(location: LatLng): Single<List<GasStationItem>>
}
