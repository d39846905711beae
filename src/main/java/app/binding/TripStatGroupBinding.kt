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

/** The view binding of res/layout/item_stat_group_trip.xml (the dashboard's trips group card), as generated. */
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
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TripStatGroupBinding =
            bind(inflater.inflate(R.layout.item_stat_group_trip, parent, attachToParent))

        @JvmStatic
        fun bind(root: View): TripStatGroupBinding = TripStatGroupBinding(
            root as ConstraintLayout,
            root.findViewById<Group>(R.id.chart_sub_type_and_precision_group)!!,
            root.findViewById<BarChart>(R.id.stat_group_chart_bar)!!,
            root.findViewById<LineChart>(R.id.stat_group_chart_line)!!,
            root.findViewById<LinearLayout>(R.id.stat_group_header_wrapper)!!,
            root.findViewById<Spinner>(R.id.stat_group_item_chart_precision_spinner)!!,
            root.findViewById<Spinner>(R.id.stat_group_item_chart_spinner)!!,
            root.findViewById<Spinner>(R.id.stat_group_item_chart_sub_type_spinner)!!,
            root.findViewById<Button>(R.id.stat_group_item_export_button)!!,
            root.findViewById<Button>(R.id.stat_group_item_filter)!!,
            root.findViewById<Button>(R.id.stat_group_item_period_button)!!,
            root.findViewById<RecyclerView>(R.id.stat_group_item_recycler_view)!!,
            root.findViewById<Button>(R.id.stat_group_item_upgrade_button)!!,
            root.findViewById<Group>(R.id.stat_group_item_upgrade_group)!!,
            root.findViewById<TextView>(R.id.stat_group_item_upgrade_text)!!,
            root.findViewById<ImageView>(R.id.v_icon)!!,
            root.findViewById<TextView>(R.id.v_title)!!
        )
    }
}
