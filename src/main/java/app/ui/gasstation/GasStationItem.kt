package app.ui.gasstation

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

class GasStationItem(
        val label: String?,
        val torraTro: TorraTro,
        val prop: TorraTroProp?
) : ListItem {

    override val layoutResId: Int
        get() = R.layout.item_gas_station

    /**
     * Every gas station item shares this id, which comes from the layout resource.
     */
    override fun id() = R.layout.item_gas_station.toString()

    // FunctionDispatcher(24) built a GasStationViewHolder over TripViewModelFactory here; that
    // holder does not build yet, so the row shows its layout without a binding holder.
    override fun getMapper(): Any? = { parent: ViewGroup ->
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gas_station, parent, false)) {}
    }

    /**
     * Uses the alias only when it is non-empty, otherwise the location's name.
     */
    val displayName: String?
        get() = prop?.aliasName?.takeIf { it.isNotEmpty() } ?: torraTro.name

    override fun isSameAs(other: ListItem): Boolean {
        // Never reports a match.
        return false
    }
}
