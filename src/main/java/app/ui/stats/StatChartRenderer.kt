/*
 * Renders a stats group as either a line chart or a bar chart inside a recycled list row, and ties
 * three spinners to stored preferences and change handlers. attachActivity fills the lateinit
 * dependencies. onViewHolderCreated then styles both charts once. setItem binds each item: it
 * picks the chart from the group's chart type, sets axes, legend and data sets, then subscribes
 * the spinners. Every subscription goes into bindingLifecycle, which setItem clears first so a
 * reused row stops feeding the previous item's handlers. configureAxis is shared by both chart
 * paths to apply an axis config to a Y axis.
 */
package app.ui.stats

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import app.charts.ChartPeriod
import app.charts.ChartSubType
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.screen.PrimaryMapper
import app.screen.StatChartData
import app.finance.StatGroup
import app.recycler.ListItem
import app.fuel.ActivityNavigator as NavigationHelper
import com.jakewharton.rxbinding2.widget.RxAdapterView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardViewModelImpl
import kotlin.math.abs

open class StatChartRenderer(@JvmField val views: StatsView) : BaseViewHolder(views.root) {
    /**
     * These are set by attachActivity, and reading them earlier throws. styleChart reads context
     * and activity, so attachActivity has to run before onViewHolderCreated.
     */
    lateinit var activity: FragmentActivity
    lateinit var viewModel: DashboardViewModelImpl
    lateinit var context: Context
    lateinit var navigationHelper: NavigationHelper
    /** The subscriptions of the bound item, ended when the holder binds another. */
    val bindingLifecycle = CompositeDisposable()

    /** The dashboard's presenter (StatGroupChangeHandler). */
    fun getDashboard(): DashboardViewModelImpl = viewModel

    /** The colour a theme attribute of the activity holds. */
    private fun attrColor(attr: Int): Int = android.util.TypedValue().let { value -> activity.theme.resolveAttribute(attr, value, true); value.data }

    /**
     * Styling is done once per holder; the per-item data is applied later in setItem.
     */
    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        super.onViewHolderCreated(parent, viewType)
        styleChart(views.lineChart())
        styleChart(views.barChart())
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)
        // clear disposes the previous item's subscriptions but keeps the container usable for the
        // new ones added below.
        bindingLifecycle.clear()
        // Rows of any other item type get no chart or spinner binding.
        if (item !is StatGroupListItem) return

        val group = item.statGroup
        val chartData = group.chartData
        if (chartData != null) {
            val chartType = group.chartType
            when (chartType) {
                // Both line variants share one path; showLineChart uses the type to decide whether
                // zero points are dropped.
                ChartPeriod.DOT_LINE, ChartPeriod.LINE -> {
                    showLineChart(chartData, chartType)
                }
                ChartPeriod.BAR -> {
                    views.lineChart().visibility = View.GONE
                    views.barChart().visibility = View.VISIBLE
                    with(views.barChart().xAxis) {
                        valueFormatter = chartData.xValueFormatter
                    }
                    configureAxis(views.barChart().axisLeft, chartData.yAxisConfig)
                    configureAxis(views.barChart().axisRight, null)
                    // The legend shows only with enough sets; with minLegendEntries 2, a single
                    // set hides it.
                    views.barChart().legend.isEnabled = chartData.dataSets.size >= chartData.minLegendEntries
                    val barDataSets = chartData.dataSets.map { cds ->
                        BarDataSet(cds.points.map { y2x -> BarEntry(y2x.first.toFloat(), y2x.second.toFloat()) }, cds.label).apply {
                            color = cds.color
                            axisDependency = YAxis.AxisDependency.LEFT
                            setDrawValues(false)
                        }
                    }
                    val barChartData = BarData(barDataSets)
                    val spaceForBarForGrouping: Float?
                    val barWidthForGrouping: Float
                    val fullBarSpace: Float
                    if (chartData.grouped && barDataSets.size > 1) {
                        // Group space, bar spaces and bar widths add up to 1 per x slot
                        spaceForBarForGrouping = 0.1F
                        barWidthForGrouping = 0.04F
                        // For n = 3 sets, each bar is (0.9 − 0.12) / 3 = 0.26 wide, and 3 × (0.26
                        // + 0.04) + 0.1 = 1.
                        fullBarSpace = (0.9F - barDataSets.size * 0.04F) / barDataSets.size
                    } else {
                        spaceForBarForGrouping = null
                        barWidthForGrouping = 0f
                        // Ungrouped bars are 0.6 wide per slot, which leaves 0.4 of each slot
                        // empty.
                        fullBarSpace = 0.6f
                    }
                    // The bar width has to be set on the data before groupBars, because groupBars
                    // lays bars out from it.
                    barChartData.barWidth = fullBarSpace
                    views.barChart().data = barChartData
                    if (spaceForBarForGrouping != null) {
                        // Starting at -0.5 makes the first group span -0.5 to 0.5, which centres
                        // it on x 0 and matches the half-slot padding below.
                        views.barChart().groupBars(-0.5f, spaceForBarForGrouping, barWidthForGrouping)
                    }
                    with(views.barChart()) {
                        // Half a slot of padding on each side keeps the outermost bars fully
                        // inside the axis.
                        xAxis.axisMinimum = barChartData.xMin - 0.5f
                        xAxis.axisMaximum = barChartData.xMax + 0.5f
                        // All highlighting is off, so taps and drags don't mark bars.
                        setHighlightFullBarEnabled(false)
                        setHighlightPerDragEnabled(false)
                        setHighlightPerTapEnabled(false)
                        invalidate()
                        notifyDataSetChanged()
                    }
                }
            }
            // The container is shown whenever chart data exists, whichever chart was filled.
            views.chartContainer().visibility = View.VISIBLE
        } else {
            // Without chart data, both charts and their container are hidden, but the spinners
            // below are still bound.
            views.lineChart().visibility = View.GONE
            views.barChart().visibility = View.GONE
            views.chartContainer().visibility = View.GONE
        }

        val statItem = item as StatItem
        val statGroup = statItem.statGroup
        // The stat type choices depend on the group's id, so this adapter is rebuilt on every
        // bind.
        views.statTypeSpinner().adapter = IconTextAdapter(
            activity,
            StatGroup.statTypesOf(statGroup.id).toTypedArray(),
            true,
            1,
            true
        )
        // Each spinner gets a preference subscription and a selection subscription, both tied to
        // bindingLifecycle.
        viewModel.statsPreferences.statTypePreference(statGroup.id).asObservable()
            .subscribe(StatGroupChangeHandler(statItem, this@StatChartRenderer, 2)::invoke).addTo(bindingLifecycle)

        // skipInitialValue drops the emission made when the adapter is attached, so only later
        // selections reach the handler, and they are delivered on the main thread.
        RxAdapterView.itemSelections(views.statTypeSpinner()).skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StatGroupChangeHandler(statItem, this@StatChartRenderer, 3)::invoke).addTo(bindingLifecycle)

        views.chartTypeSpinner().adapter = IconTextAdapter(
            activity,
            ChartPeriod.values(),
            false,
            0,
            true
        )
        // Each change of this group's stored chart type is handed to a StatsCallback built with
        // this renderer.
        viewModel.statsPreferences.chartTypePreference(statGroup.id).asObservable()
            .subscribe(StatsCallback(this@StatChartRenderer, 1)::invoke).addTo(bindingLifecycle)

        RxAdapterView.itemSelections(views.chartTypeSpinner()).skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StatGroupChangeHandler(this@StatChartRenderer, statItem, 0)::invoke).addTo(bindingLifecycle)

        views.chartSubTypeSpinner().adapter = IconTextAdapter(
            activity,
            ChartSubType.values(),
            false,
            0,
            true
        )
        viewModel.statsPreferences.chartSubTypePreference(statGroup.id).asObservable()
            .subscribe(StatsCallback(this@StatChartRenderer, 0)::invoke).addTo(bindingLifecycle)

        RxAdapterView.itemSelections(views.chartSubTypeSpinner()).skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StatGroupChangeHandler(this@StatChartRenderer, statItem, 1)::invoke).addTo(bindingLifecycle)
    }

    /**
     * Shows the line chart in place of the bar chart and fills it from chartData; with DOT_LINE,
     * points whose y is 0 are dropped and the remaining points are marked with circles.
     */
    fun showLineChart(chartData: StatChartData, chartType: ChartPeriod) {
        views.lineChart().visibility = View.VISIBLE
        views.barChart().visibility = View.GONE
        views.lineChart().xAxis.valueFormatter = chartData.xValueFormatter
        configureAxis(views.lineChart().axisLeft, chartData.yAxisConfig)
        configureAxis(views.lineChart().axisRight, null)
        views.lineChart().legend.isEnabled = chartData.dataSets.size >= chartData.minLegendEntries

        val hideZeroes = chartType == ChartPeriod.DOT_LINE

        with(views.lineChart().xAxis) {
            // This puts half a slot before x 0, matching the half slot added after the largest x.
            axisMinimum = -0.5f
            // Uses the largest x among each set's points. An empty set counts as 0, and with no sets at
            // all the upper end is 0 + 0.5.
            val max = chartData.dataSets.map { cds -> cds.points.map { it.first.toFloat() }.maxOrNull() ?: 0f }.maxOrNull() ?: 0f
            axisMaximum = max + 0.5f
        }
        val lineDataSets = chartData.dataSets.map { cds ->
            val data = if (hideZeroes) {
                // The float comparison drops zero-y points, so for points (2, 5), (3, 0), (4, 7)
                // the line joins (2, 5) straight to (4, 7).
                cds.points.filter { it.second.toFloat() != 0f }
            } else cds.points
            LineDataSet(
                data.map { Entry(it.first.toFloat(), it.second.toFloat()) },
                cds.label
            ).apply {
                setDrawHorizontalHighlightIndicator(true)
                setDrawVerticalHighlightIndicator(true)
                // The width is given in dp and converted to pixels for the screen density.
                lineWidth = Utils.convertDpToPixel(0.5f)
                setCircleColor(Color.rgb(140, 234, 255))
                color = cds.color
                // This later call replaces the rgb circle colour set just above, so circles take
                // the set's own colour.
                setCircleColor(cds.color)
                // Circles also appear when a set has exactly one point, since one point draws no
                // line. That count is taken before zero filtering.
                setDrawCircles(hideZeroes || cds.points.size == 1)
                setDrawCircleHole(false)
                axisDependency = YAxis.AxisDependency.LEFT
                setDrawValues(false)
                // These later calls switch both highlight lines back off, so the final state draws
                // none.
                setDrawHorizontalHighlightIndicator(false)
                setDrawVerticalHighlightIndicator(false)
            }
        }
        views.lineChart().data = LineData(lineDataSets)
        with(views.lineChart()) {
            invalidate()
            notifyDataSetChanged()
        }
    }

    /**
     * The cast throws if the holder is given anything other than a UiComponent; the rest are plain
     * lookups from the component and its app component.
     */
    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        val appComponent = component.appComponent
        activity = component.activityRef.get()
        viewModel = component.dashboardViewModelProvider.get()
        context = appComponent.contextProvider.get()
        navigationHelper = appComponent.activityNavigatorProvider.get()
    }

    /**
     * Sets the look shared by both charts: no description, no vertical zoom, a centred legend that
     * stays hidden until setItem enables it, and labels in the theme's on-surface-variant colour.
     */
    fun styleChart(chart: BarLineChartBase<*>) {
        chart.description.isEnabled = false
        chart.setNoDataText(context.getString(R.string.stats_chart_no_data))
        chart.setDrawGridBackground(false)
        chart.setDrawBorders(false)
        chart.setExtraRightOffset(24f)
        chart.setExtraLeftOffset(12f)
        chart.setScaleYEnabled(false)
        chart.legend.isEnabled = false
        chart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        chart.legend.textColor = attrColor(R.attr.colorOnSurfaceVariant)

        // XAxis
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.setDrawGridLines(false)
        // A granularity of 1 keeps x labels at least one unit apart, so fractional positions get
        // no labels.
        chart.xAxis.granularity = 1f
        chart.xAxis.spaceMin = 0.2f
        chart.xAxis.spaceMax = 0.2f
        chart.xAxis.textColor = attrColor(R.attr.colorOnSurfaceVariant)
        // axisLeft
        chart.axisLeft.axisMinimum = 0f
        chart.axisLeft.setDrawAxisLine(false)
        chart.axisLeft.isGranularityEnabled = true
        // This tiny step allows fractional left-axis labels until configureAxis sets the item's
        // own granularity.
        chart.axisLeft.granularity = 0.001f
        chart.axisLeft.textColor = attrColor(R.attr.colorOnSurfaceVariant)
        // axisRight
        chart.axisRight.isEnabled = false
    }

    companion object {
        /**
         * With a null config, the axis gets an automatic maximum, six unforced labels and no
         * granularity, but keeps whatever minimum it already had.
         */
        @JvmStatic
        fun configureAxis(axis: YAxis, data: PrimaryMapper?) {
            if (data != null) {
                axis.valueFormatter = data.valueFormatter
                axis.axisMinimum = data.minimum.toFloat()
                // A null maximum lets the chart compute the top of the axis from the data.
                data.maximum?.toFloat()?.let { yMax ->
                    axis.axisMaximum = yMax
                } ?: run {
                    axis.resetAxisMaximum()
                }
                // A given label count is forced and clamped to 2..25, so 40 gives 25 and 1 gives
                // 2; without one, six labels act as a hint the chart may adjust.
                data.labelCount?.toInt()?.let { labelCount ->
                    axis.setLabelCount(when {
                        labelCount > 25 -> 25
                        labelCount < 2 -> 2
                        else -> labelCount
                    }, true)
                } ?: run {
                    axis.setLabelCount(6, false)
                }
                // Granularity from the config sets the smallest step between Y labels.
                axis.isGranularityEnabled = true
                axis.granularity = data.granularity
            } else {
                axis.resetAxisMaximum()
                axis.setLabelCount(6, false)
                axis.isGranularityEnabled = false
                axis.granularity = 1f
            }
        }
    }
}
