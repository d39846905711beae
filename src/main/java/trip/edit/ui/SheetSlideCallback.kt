package trip.edit.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMapFragment

class SheetSlideCallback(owner: TripEditMapFragment) : BottomSheetBehavior.BottomSheetCallback() {

    private val owner = owner

    // camera padding follows the sheet between its collapsed and expanded height
    override fun onSlide(view: View, slideOffset: Float) {
        // slideOffset runs from 0 at collapsed to 1 at expanded: with heights 200 and 800,
        // slideOffset = 0.5 gives padding 500. A negative slideOffset, below collapsed, gives less
        // than 200.
        val collapsedHeight = this.owner.peekHeightCollapsed
        this.owner.animateCameraPadding(
                collapsedHeight + ((this.owner.peekHeightExpanded - collapsedHeight) * slideOffset).toInt()
        )
        this.owner.centerOnCurrentLocation()
    }

    override fun onStateChanged(view: View, newState: Int){}

}
