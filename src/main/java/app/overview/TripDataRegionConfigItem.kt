package app.overview

import android.view.LayoutInflater
import android.view.ViewGroup

import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

data class TripDataRegionConfigItem(val clickable: Boolean, val text: String?, val splitInstallSessionStatus: Int, val fallbackTextResId: Int?) : ListItem {

    override fun id() = "TripDataRegionConfigItem"

    override fun layoutRes() = R.layout.list_item_setting

    /**
     * Uses data-class equality, so any changed field counts as new content; the cast throws if
     * other is another ListItem type.
     */
    override fun contentEquals(other: ListItem) = this == other as TripDataRegionConfigItem

    // TripDataRegionViewHolder (over FiveViewBinding) bound this row; that holder does not build yet,
    // so the row shows its layout without a binding holder.
    override fun creator() = { parent: ViewGroup ->
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_setting, parent, false)) {}
    }
}
