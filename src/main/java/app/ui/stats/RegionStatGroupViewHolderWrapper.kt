/*
 * Holds the views of one region statistics card, read from its generated binding, and presents
 * them as a StatsView so shared chart and list code can drive this layout. The binding constructor
 * reads each child once and hands it to the primary constructor, and every override then just
 * returns one stored view.
 */
package app.ui.stats

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemStatGroupRegionBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart

/**
 * As a data class, equals, hashCode and copy cover all seventeen properties, so two wrappers match
 * only when the binding and every view match.
 */
data class RegionStatGroupViewHolderWrapper(
        val binding: ItemStatGroupRegionBinding,
        override val root: View,
        val statGroupItemRecyclerView: RecyclerView,
        val vIcon: ImageView,
        val vTitle: TextView,
        val statGroupHeaderWrapper: LinearLayout,
        val statGroupItemPeriodButton: Button,
        val statGroupChartLine: LineChart,
        val statGroupChartBar: BarChart,
        val chartSubTypeAndPrecisionGroup: Group,
        val statGroupItemChartSpinner: Spinner,
        val statGroupItemChartSubTypeSpinner: Spinner,
        val statGroupItemChartPrecisionSpinner: Spinner,
        val statGroupItemFilter: Button,
        val statGroupItemUpgradeButton: Button,
        val statGroupItemUpgradeText: TextView,
        val statGroupItemUpgradeGroup: Group,
        ) : StatsView {
    constructor(binding: ItemStatGroupRegionBinding
                ) : this(
            binding,
            binding.root,
            binding.statGroupItemRecyclerView,
            binding.vIcon,
            binding.vTitle,
            binding.statGroupHeaderWrapper,
            binding.statGroupItemPeriodButton,
            binding.statGroupChartLine,
            binding.statGroupChartBar,
            binding.chartSubTypeAndPrecisionGroup,
            binding.statGroupItemChartSpinner,
            binding.statGroupItemChartSubTypeSpinner,
            binding.statGroupItemChartPrecisionSpinner,
            binding.statGroupItemFilter,
            binding.statGroupItemUpgradeButton,
            binding.statGroupItemUpgradeText,
            binding.statGroupItemUpgradeGroup,
    )

    /**
     * No override here returns the filter button or the upgrade button, text and group, so only
     * code holding this concrete type can reach them.
     */
    override val group: Group get() = chartSubTypeAndPrecisionGroup
    override val icon: ImageView get() = vIcon
    override val label: TextView get() = vTitle
    override val barChart: BarChart get() = statGroupChartBar
    override val button: Button get() = statGroupItemPeriodButton
    /**
     * Spinner roles map by position: yearSpinner is the chart spinner, monthSpinner is the
     * sub-type spinner and typeSpinner is the precision spinner.
     */
    override val yearSpinner: Spinner get() = statGroupItemChartSpinner
    override val list: RecyclerView get() = statGroupItemRecyclerView
    override val monthSpinner: Spinner get() = statGroupItemChartSubTypeSpinner
    override val lineChart: LineChart get() = statGroupChartLine
    override val typeSpinner: Spinner get() = statGroupItemChartPrecisionSpinner
    override val container: LinearLayout get() = statGroupHeaderWrapper
}
