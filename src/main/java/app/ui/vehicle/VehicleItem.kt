package app.ui.vehicle

import pl.taltaza.motolog.app.R

import app.changephone2.ItemBinderFactory
import app.recycler.ListItem
import app.vehicle.list.SimpleStatItem

internal class VehicleItem(
        val model: SimpleStatItem
) : ListItem {
    override val layoutId: Int
        get() = R.layout.trip_history_item

    override fun id(): String {
        // Identity is the settings key. Two items with the same key count as the same entry.
        return model.settingsElem.key
    }

    override fun isSameItem(other: ListItem): Boolean {
        // Any other ListItem type yields null here, so the comparison is false.
        return model == (other as? VehicleItem)?.model
    }
    /**
     * A new factory is created on every read.
     */
    override val viewHolderFactory: (Int) -> (KotlinViewHolder2<*, *>)
        get() = ItemBinderFactory(19)

}
