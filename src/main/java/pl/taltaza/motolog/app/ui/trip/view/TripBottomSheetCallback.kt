package pl.taltaza.motolog.app.ui.trip.view

import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Class that contains a [BottomSheetBehavior.BottomSheetCallback] to manage view's positions when the [BottomSheetBehavior] starts to interact.
 */
class TripBottomSheetCallback(val tripFragment: TripDetailsFragment, val horizontalPadding: Int, val topPadding: Int) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Called when the BottomSheet starts to interact, and updates his coordinates in the map view.
     *
     * @param bottomSheet [View] BottomSheet
     * @param slideOffset [Float] Offset when the BottomSheet starts to interact
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        /* Remember that the bottom sheet was moved, unless the fragment is loading */
        if(!tripFragment.isLoading) {
            tripFragment.rxPref.tripDetailsBottomSheetUsed.value.set(true)
        }

        /* Hide the controls while the bottom sheet is fully expanded */
        if (slideOffset == 1f) {
            // The controls are hidden only at an offset of exactly 1; any other offset shows them
            // again.
            if(tripFragment.binding.mapControls.visibility == View.VISIBLE) {
                tripFragment.binding.mapControls.visibility = View.GONE
            }
        } else if(slideOffset != 1f) {
            if(tripFragment.binding.mapControls.visibility == View.GONE) {
                tripFragment.binding.mapControls.visibility = View.VISIBLE
            }
        }

        /* Move the map padding along with the bottom sheet */
        val position : CameraPosition? = tripFragment.map?.cameraPosition
        // Linear between the two paddings: collapsed 100, expanded 400 and offset 0.5 give 250. A
        // negative offset, as when sliding below the collapsed position, gives less than
        // collapsedPadding.
        val bottomPadding = tripFragment.collapsedPadding + ((tripFragment.expandedPadding - tripFragment.collapsedPadding) * slideOffset).toInt()

        tripFragment.binding.mapInfo.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
        tripFragment.updateMapPadding(bottomPadding)

        // A null state counts as false. In that case the camera position read before the padding
        // change is applied again.
        if(tripFragment.presenter.nextEnabledState.value == true) {
            tripFragment.fitMapToPoints(false)
        } else {
            position?.let {
                tripFragment.map?.moveCamera(CameraUpdateFactory.newCameraPosition(it))
            }
        }
    }

    /**
     * Called when BottomSheet state changed.
     *
     * @param bottomSheet [View] BottomSheet
     * @param newState [Int] New state
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Every state other than expanded, including dragging and settling, stores false, so
        // onResume then collapses the sheet.
        tripFragment.rxPref.tripDetailsBottomSheetExpanded.value.set(newState == BottomSheetBehavior.STATE_EXPANDED)
    }
}
