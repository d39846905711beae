package trip.edit.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ImageInputBinding
import app.ui.tag.FixedLayoutItem

/** The trip tag chooser's input row (VehicleTripTagPresenter's fixed item): a new trip tag typed and added. */
class ViewHolderFactory : FixedLayoutItem() {
    override fun createViewHolder(): Any = { parent: ViewGroup ->
        TripEditPresenterHolder(ImageInputBinding.inflate(LayoutInflater.from(parent.context), parent))
    }
}
