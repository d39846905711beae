/*
 * Keeps the map's bottom padding in step with the station list sheet as it slides.
 */
package app.ui.gasstation

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetSlideCallback (val fragment : GasStationMapFragment)
    : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(view : View, slideOffset : Float) {
        // handle map position on slide offsets
        val collapsed = fragment.collapsedOffset
        // Padding moves linearly between the offsets: with collapsed 100 and expanded 500, a
        // slideOffset of 0.5 gives 300.
        fragment.setMapPadding(collapsed + ((slideOffset * (fragment.expandedOffset - collapsed)).toInt()))
        fragment.moveCameraToLast()
    }

    override fun onStateChanged(view: View, newState: Int) { }
}
