/*
 * Exposes the fuel stat group card's views under the StatsView names that the chart and header
 * code read. The secondary constructor pulls each view out of the ScrollSwitchBinding once and
 * casts the binding's generic panels and switches to their concrete widget types, so a layout that
 * does not match throws ClassCastException when the wrapper is built. The overrides below only
 * forward to those stored properties.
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
import app.binding.ScrollSwitchBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart

/**
 * The views of a stat group's chart card (ScrollSwitchBinding of kind 2, layout item_stat_group_fuel) as a StatsView,
 * mapped as the trip wrapper maps its binding; the binding's fields are read by the kind-2 constructor's order.
 */
data class FuelStatGroupViewHolderWrapper(
    val binding: ScrollSwitchBinding,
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
) : StatsView {
    /** Reads every view from the binding once, at construction. */
    constructor(binding: ScrollSwitchBinding) : this(
        binding,
        binding.root,
        binding.sixthPanel as RecyclerView,
        binding.seventhPanel as ImageView,
        binding.secondLabel,
        binding.firstPanel,
        binding.fifthPanel as Button,
        binding.thirdSwitch as LineChart,
        binding.secondPanel as BarChart,
        binding.firstSwitch as Group,
        binding.secondSpinner,
        binding.thirdSpinner,
        binding.firstSpinner,
    )

    /**
     * The sub-type-and-precision Group, which StatsView.chartContainer() returns.
     */
    override val group: Group get() = chartSubTypeAndPrecisionGroup
    override val icon: ImageView get() = vIcon
    override val label: TextView get() = vTitle
    override val barChart: BarChart get() = statGroupChartBar
    /**
     * The period button is the extra action button that ExtendedViewHolder requires.
     */
    override val button: Button get() = statGroupItemPeriodButton
    /**
     * The spinner names do not match the roles: yearSpinner is the chart spinner, monthSpinner the
     * sub-type spinner and typeSpinner the precision spinner. StatsView's statTypeSpinner,
     * chartTypeSpinner and chartSubTypeSpinner therefore resolve to these three in that order.
     */
    override val yearSpinner: Spinner get() = statGroupItemChartSpinner
    override val list: RecyclerView get() = statGroupItemRecyclerView
    override val monthSpinner: Spinner get() = statGroupItemChartSubTypeSpinner
    override val lineChart: LineChart get() = statGroupChartLine
    override val typeSpinner: Spinner get() = statGroupItemChartPrecisionSpinner
    override val container: LinearLayout get() = statGroupHeaderWrapper
}
