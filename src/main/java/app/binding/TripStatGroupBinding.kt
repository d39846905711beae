/*
 * Holds typed references to the views of the trips stat group card, so callers reach each view
 * through a field instead of a lookup by id. inflate inflates the layout unattached and adds it to
 * the parent only when asked, then passes the root to bind. bind casts the root to
 * ConstraintLayout and fills the constructor with the views it finds by id. The views are matched
 * to parameters by position, not by name: for example, the view with id credits becomes vTitle.
 * Reordering the lookups therefore changes which field holds which view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import pl.taltaza.motolog.app.R

/**
 * The view binding of res/layout/item_stat_group_trip.xml (the dashboard's trips group card), as generated; built by
 * app.stats.SwitchFunction's layout branch 27 from the views it looks up, its fields named as TripStatGroupViewHolderWrapper
 * reads them.
 */
class TripStatGroupBinding(
    private val rootView: ConstraintLayout,
    val chartSubTypeAndPrecisionGroup: Group,
    val statGroupChartBar: BarChart,
    val statGroupChartLine: LineChart,
    val statGroupHeaderWrapper: LinearLayout,
    val statGroupItemChartPrecisionSpinner: Spinner,
    val statGroupItemChartSpinner: Spinner,
    val statGroupItemChartSubTypeSpinner: Spinner,
    val statGroupItemExportButton: Button,
    val statGroupItemFilter: Button,
    val statGroupItemPeriodButton: Button,
    val statGroupItemRecyclerView: RecyclerView,
    val statGroupItemUpgradeButton: Button,
    val statGroupItemUpgradeGroup: Group,
    val statGroupItemUpgradeText: TextView,
    val vIcon: ImageView,
    val vTitle: TextView
) : ViewBinding {
    /**
     * Overrides with the narrower ConstraintLayout type, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TripStatGroupBinding {
            // Giving the parent while passing false makes the inflater use the parent's layout
            // params but return the inflated root, not the parent.
            val root = inflater.inflate(R.layout.item_stat_group_trip, parent, false)
            // Unlike the Java bindings, a null parent with attachToParent true just leaves the
            // view unattached instead of throwing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each !! throws NullPointerException at the first id the layout lacks, and the root cast
         * throws ClassCastException if the root is not a ConstraintLayout.
         */
        @JvmStatic
        fun bind(root: View): TripStatGroupBinding = TripStatGroupBinding(
            root as ConstraintLayout,
            root.findViewById<Group>(R.id.actions_group)!!,
            root.findViewById<BarChart>(R.id.bar_chart)!!,
            root.findViewById<LineChart>(R.id.line_chart)!!,
            root.findViewById<LinearLayout>(R.id.body)!!,
            root.findViewById<Spinner>(R.id.chart_types)!!,
            root.findViewById<Spinner>(R.id.fuel_cost_type)!!,
            root.findViewById<Spinner>(R.id.period)!!,
            root.findViewById<Button>(R.id.select_region)!!,
            root.findViewById<Button>(R.id.add_trip)!!,
            root.findViewById<Button>(R.id.select_vehicle)!!,
            root.findViewById<RecyclerView>(R.id.recycler_view)!!,
            root.findViewById<Button>(R.id.update)!!,
            root.findViewById<Group>(R.id.update_group)!!,
            root.findViewById<TextView>(R.id.update_label)!!,
            root.findViewById<ImageView>(R.id.toggle)!!,
            root.findViewById<TextView>(R.id.credits)!!
        )
    }
}
