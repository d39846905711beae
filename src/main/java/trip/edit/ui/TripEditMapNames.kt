package trip.edit.ui

import com.uber.autodispose.MaybeSubscribeProxy
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMapFragment

/** The camera moved with the place form shown: the picker's marker follows the map's centre. */
fun TripEditMapFragment.Companion.handleCameraMove(fragment: TripEditMapFragment) {
    val target = fragment.googleMap.cameraPosition.target
    fragment.locationMarker?.position = target
}

/** The map screen's one-shot stream handed to its consumer (bound to the screen's lifecycle by bindMaybe). */
fun <T> MaybeSubscribeProxy<T>.buildFlowFromInput(onSuccess: Consumer<in T>): Disposable = subscribe(onSuccess)
