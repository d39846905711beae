package tripreport

import app.binding.ItemTripReportByDistanceBinding
import app.recycler.ListItem

import pl.taltaza.motolog.app.R

class RateByDistanceItem(val name: String, val rateUuid: String) : ListItem {

    override fun isSameAs(item: ListItem): Boolean {
        val other = item as RateByDistanceItem
        return name == other.name && rateUuid == other.rateUuid
    }

    override fun getLayoutId(): Int = R.layout.item_trip_report_by_distance

    /**
     * The id joins name and rate uuid, e.g. name "Fuel" and uuid "u1" give
     * "TripReportEditRateByDistanceItemFuel_u1".
     */
    override fun id() = "TripReportEditRateByDistanceItem$name" + "_$rateUuid"

    override fun createFactory() = { binding: ItemTripReportByDistanceBinding ->
        RateByDistanceViewHolder(binding)
    }
}
