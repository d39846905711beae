package app.ui.gasstation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.PresenterActivity
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import trip.edit.ui.TripEditPresenter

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
    // the row shows the station's name; a tap goes to the screen's presenter (the lost holder's
    // parentComponent.presenterProvider): on the fill form it picks the station and closes the list
    // (as the lost holder's row click dismissed the list with the station), on the trip form's map
    // it is the picked place (its picker's openDetails, as the lost holder called it).
    override fun getMapper(): Any? = { parent: ViewGroup ->
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gas_station, parent, false)) {
            lateinit var presenter: ModelPresenter

            override fun attachActivity(component: ComponentHolder) {
                presenter = ((component as UiComponent).activityRef.get() as PresenterActivity).presenter
            }

            override fun setItem(item: ListItem) {
                super.setItem(item)
                val station = item as GasStationItem
                itemView.findViewById<TextView>(R.id.item_gas_station_text_01)!!.text = station.displayName
                itemView.findViewById<TextView>(R.id.item_gas_station_text_02)!!.text = station.label
                itemView.setOnClickListener {
                    when (val screen = presenter) {
                        is TripEditPresenter -> screen.torraTroPickerPresenter.openDetails(station)
                        is FillEditPresenter -> { screen.selectGasStation(station); screen.stationSubject.onNext(Any()) }
                    }
                }
            }
        }
    }

    /**
     * Uses the alias only when it is non-empty, otherwise the location's name.
     */
    val displayName: String?
        get() = prop?.aliasName?.takeIf { it.isNotEmpty() } ?: torraTro.name

    /** The station's location (the fill form's station row reads it under this name). */
    val location: TorraTro get() = torraTro

    /** The row's title: the alias, else the station's name. */
    fun title(): String = displayName.orEmpty()

    override fun isSameAs(other: ListItem): Boolean {
        // Never reports a match.
        return false
    }
}
