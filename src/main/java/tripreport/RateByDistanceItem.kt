/*
 * Describes a list row for one distance-based rate, keyed by its name and rate uuid, which the
 * adapter binds through a RateByDistanceViewHolder.
 */
package tripreport

import app.binding.ItemTripReportByDistanceBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.ListItem

import pl.taltaza.motolog.app.R

class RateByDistanceItem(val name: String, val rateUuid: String) : ListItem {

    override fun isSameAs(item: ListItem): Boolean {
        val other = item as RateByDistanceItem
        return name == other.name && rateUuid == other.rateUuid
    }

    override fun getLayoutId(): Int = R.layout.item_trip_report_by_distance

    /**
     * Example: name "Car" and rateUuid "u1" give "TripReportEditRateByDistanceItemCar_u1", so rows
     * for different rates keep distinct ids.
     */
    override fun id() = "TripReportEditRateByDistanceItem$name" + "_$rateUuid"

    override fun createFactory() = { binding: ItemTripReportByDistanceBinding ->
        RateByDistanceViewHolder(binding)
    }

    // the adapter hands the factory the row's parent: the row's binding is made there
    override fun createViewHolder(): Any? = { parent: ViewGroup -> createFactory()(ItemTripReportByDistanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }
}
