package app.detail

import android.view.View
import android.widget.TextView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import vehiclelist.TimelineVehicleItemPresenter
import vehiclelist.TimelineVehicleItemPresenterImpl

/** The vehicle card of [VehicleTimelineItem] and [VehicleHeaderItem]: its name, make and model; a tap opens its stats, the edit icon its form, the share icon who has access, the menu icon its options sheet. */
class VehicleCardHolder(view: View) : BaseViewHolder(view) {

    @Inject
    lateinit var presenter: TimelineVehicleItemPresenter

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)
        val vehicle = (item as? VehicleHeaderItem)?.vehicle ?: (item as VehicleTimelineItem).vehicle
        val cards = presenter as TimelineVehicleItemPresenterImpl
        itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text = vehicle.name
        itemView.findViewById<TextView>(R.id.vehicle_card_subtitle)!!.text =
            listOf(vehicle.manufacturer, vehicle.model).filter { !it.isNullOrEmpty() }.joinToString(" ")
        itemView.setOnClickListener { cards.statsClicks.onNext(vehicle) }
        itemView.findViewById<View>(R.id.vehicle_card_edit)!!.setOnClickListener { cards.editClicks.onNext(vehicle) }
        itemView.findViewById<View>(R.id.vehicle_card_access)!!.setOnClickListener { cards.accessClicks.onNext(vehicle) }
        itemView.findViewById<View>(R.id.vehicle_card_menu)!!.setOnClickListener { cards.menuClicks.onNext(vehicle) }
    }
}
