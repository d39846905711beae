package app.ui.stats

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import app.callbacks.DispatchingConsumer
import app.charts.ChartPeriod
import app.charts.ChartSubType
import app.di2.AppComponent3
import app.di2.ComponentHolder
import app.rx.RxUtils
import app.screen.PrimaryMapper
import app.screen.StatChartData
import app.finance.StatGroup
import app.ui.list.ListItem
import app.util.CommonUi
import app.util.UiUtils
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.NavigationHelper
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardViewModel
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardViewModelImpl
import kotlin.math.abs

class StatChartRenderer(val views: StatsView) : StatPeriodViewHolder(views) {
    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        super.onViewHolderCreated(parent, viewType)
        styleChart(views.lineChart())
        styleChart(views.barChart())
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)
        if (item !is StatGroupListItem) return

        val group = item.statGroup
        val chartData = group.chartData
        // Without chart data, both charts and their container are hidden. With a chart type
        // matched by neither branch, only the container is shown.
        if (chartData != null) {
            val chartType = group.chartType
            when (chartType) {
                ChartPeriod.DOT_LINE, ChartPeriod.LINE -> {
                    showLineChart(chartData, chartType)
                }
                ChartPeriod.BAR -> {
                    views.lineChart().visibility = View.GONE
                    views.barChart().visibility = View.VISIBLE
                    with(views.barChart().xAxis) {
                        f_2 = chartData.xValueFormatter
                    }
                    configureAxis(views.barChart().axisLeft, chartData.yAxisConfig)
                    configureAxis(views.barChart().axisRight, null)
                    // True only when the number of data sets reaches minLegendEntries.
                    views.barChart().legend.a = chartData.dataSets.size >= chartData.minLegendEntries
                    val barDataSets = chartData.dataSets.map { cds ->
                        BarDataSet(cds.points.map { y2x -> BarEntry(y2x.first.toFloat(), y2x.second.toFloat()) }, cds.label).apply {
                            u = 1
                            v = Color.rgb(215, 215, 215)
                            w = Color.BLACK
                            x = 120
                            y = arrayOf("Stack")
                            t = Color.rgb(0, 0, 0)
                            color = cds.color
                            axisDependency = YAxis.AxisDependency.LEFT
                            setDrawValues(false)
                        }
                    }
                    val barChartData = BarData(barDataSets)
                    val spaceForBarForGrouping: Float?
                    val barWidthForGrouping: Float
                    val fullBarSpace: Float
                    // Grouping needs at least two sets. With three sets the slot is 0.1 + 3 ×
                    // (0.04 + 0.26) = 1.0, where 0.26 = (0.9 − 3 × 0.04) / 3.
                    if (chartData.grouped && barDataSets.size > 1) {
                        // Group space, bar spaces and bar widths add up to 1 per x slot
                        spaceForBarForGrouping = 0.1F
                        barWidthForGrouping = 0.04F
                        fullBarSpace = (0.9F - barDataSets.size * 0.04F) / barDataSets.size
                    } else {
                        spaceForBarForGrouping = null
                        barWidthForGrouping = 0f
                        fullBarSpace = 0.6f
                    }
                    barChartData.j = fullBarSpace
                    views.barChart().data = barChartData
                    if (spaceForBarForGrouping != null) {
                        // Grouping starts at -0.5, so each group sits centred on its integer x.
                        views.barChart().groupBars(-0.5f, spaceForBarForGrouping, barWidthForGrouping)
                    }
                    with(views.barChart()) {
                        // Adds 0.5 on each side of the values read from the bar data, so the first
                        // and last slots are not clipped.
                        xAxis.d(barChartData.d - 0.5f)
                        xAxis.z = true
                        xAxis.A = barChartData.c + 0.5f
                        xAxis.C = abs(xAxis.A - xAxis.B)
                        setHighlightFullBarEnabled(false)
                        setHighlightPerDragEnabled(false)
                        setHighlightPerTapEnabled(false)
                        invalidate()
                        g()
                    }
                }
            }
            views.chartContainer().visibility = View.VISIBLE
        } else {
            views.lineChart().visibility = View.GONE
            views.barChart().visibility = View.GONE
            views.chartContainer().visibility = View.GONE
        }

        val statItem = item as StatItem
        val statGroup = statItem.statGroup
        views.statTypeSpinner().adapter = IconTextAdapter(
            activity,
            StatGroup.statTypesOf(statGroup.id).toTypedArray(),
            true,
            1,
            true,
            2972
        )
        // Each spinner gets a preference subscription and a selection subscription, both tied to
        // bindingLifecycle. The second SwitchingCallback argument must select the branch that
        // casts to the wrapped handler's type. Here that is 2 and 3 for StatGroupChangeHandler,
        // and 4 and 0 for StatsCallback.
        f5.x_2((viewModel as DashboardViewModelImpl).statsPreferences.statTypePreference(statGroup.id).e)
            .f(bindingLifecycle)
            .a(SwitchingCallback(StatGroupChangeHandler(statItem, this@StatChartRenderer, 2), 2))

        RxUtils.wrap(r4.h_2.a(views.statTypeSpinner()))
            .F(S4.a_2.a()).e(bindingLifecycle)
            .a(SwitchingCallback(StatGroupChangeHandler(statItem, this@StatChartRenderer, 3), 3))

        views.chartTypeSpinner().adapter = IconTextAdapter(
            activity,
            ChartPeriod.values(),
            false,
            0,
            true,
            3052
        )
        f5.x_2((viewModel as DashboardViewModelImpl).statsPreferences.chartTypePreference(statGroup.id).e)
            .f(bindingLifecycle)
            .a(SwitchingCallback(StatsCallback(this@StatChartRenderer, 1), 4))

        RxUtils.wrap(r4.h_2.a(views.chartTypeSpinner()))
            .F(S4.a_2.a()).e(bindingLifecycle)
            .a(DispatchingConsumer(StatGroupChangeHandler(this@StatChartRenderer, statItem, 0), 29))

        views.chartSubTypeSpinner().adapter = IconTextAdapter(
            activity,
            ChartSubType.values(),
            false,
            0,
            true,
            3052
        )
        f5.x_2((viewModel as DashboardViewModelImpl).statsPreferences.chartSubTypePreference(statGroup.id).e)
            .f(bindingLifecycle)
            .a(SwitchingCallback(StatsCallback(this@StatChartRenderer, 0), 0))

        RxUtils.wrap(r4.h_2.a(views.chartSubTypeSpinner()))
            .F(S4.a_2.a()).e(bindingLifecycle)
            .a(SwitchingCallback(StatGroupChangeHandler(this@StatChartRenderer, statItem, 1), 1))
    }

    fun showLineChart(chartData: StatChartData, chartType: ChartPeriod) {
        views.lineChart().visibility = View.VISIBLE
        views.barChart().visibility = View.GONE
        views.lineChart().xAxis.f_2 = chartData.xValueFormatter
        configureAxis(views.lineChart().axisLeft, chartData.yAxisConfig)
        configureAxis(views.lineChart().axisRight, null)
        views.lineChart().legend.a = chartData.dataSets.size >= chartData.minLegendEntries

        val hideZeroes = chartType == ChartPeriod.DOT_LINE

        with(views.lineChart().xAxis) {
            d(-0.5f)
            // Uses the x of each set's first point. An empty set counts as 0, and with no sets at
            // all the upper end is 0 + 0.5.
            val max = chartData.dataSets.map { it.points.firstOrNull()?.first?.toFloat() ?: 0f }.maxOrNull() ?: 0f
            z = true
            A = max + 0.5f
            C = abs(A - B)
        }
        val lineDataSets = chartData.dataSets.map { cds ->
            val data = if (hideZeroes) {
                // DOT_LINE drops points whose y is exactly 0, so a set of all zeroes draws
                // nothing.
                cds.points.filter { it.second.toFloat() != 0f }
            } else cds.points
            LineDataSet(
                data.map { Entry(it.first.toFloat(), it.second.toFloat()) },
                cds.label
            ).apply {
                u = true
                v = true
                w = 0.5f
                w = Utils.convertDpToPixel(0.5f)
                x = 2.5f
                y = LineDataSet.Mode.LINEAR
                z = null
                A = Color.WHITE
                B = 8f
                C = 4f
                D = 0.2f
                E = true
                F = true
                setCircleColor(Color.rgb(140, 234, 255))
                color = cds.color
                setCircleColor(cds.color)
                // Circles are drawn for DOT_LINE, or when a set has exactly one point, since that
                // point has no line segment to show it. The count uses the unfiltered points.
                setDrawCircles(hideZeroes || cds.points.size == 1)
                setDrawCircleHole(false)
                axisDependency = YAxis.AxisDependency.LEFT
                setDrawValues(false)
                // These values replace the ones assigned earlier in this block, so the later
                // values are the ones in effect.
                u = false
                v = false
                x = Utils.convertDpToPixel(2.5f)
            }
        }
        views.lineChart().data = LineData(lineDataSets)
        with(views.lineChart()) {
            invalidate()
            g()
        }
    }

    /**
     * Throws ClassCastException unless component is an AppComponent3. styleChart reads context,
     * activity and utils, so these fields must be assigned before it runs.
     */
    override fun attachActivity(component: ComponentHolder) {
        component as AppComponent3
        val appComponent = component.applicationComponent
        utils = appComponent.utilsProvider.get() as UiUtils
        activity = component.activityProvider.get() as FragmentActivity
        viewModel = component.activityComponent.viewModelProvider.get() as DashboardViewModel
        context = appComponent.contextProvider.get() as Context
        navigationHelper = component.navigationHelperProvider.get() as NavigationHelper
        commonUi = appComponent.commonUiProvider.get() as CommonUi
    }

    /**
     * The colours are resolved from the activity theme's colorOnSurfaceVariant attribute, so they
     * follow the current theme.
     */
    fun styleChart(chart: BarLineChartBase<*>) {
        chart.description.a = false
        chart.setNoDataText(context.getString(R.string.stats_chart_no_data))
        chart.setDrawGridBackground(false)
        chart.setDrawBorders(false)
        chart.setExtraRightOffset(24f)
        chart.setExtraLeftOffset(12f)
        chart.setScaleYEnabled(false)
        chart.legend.a = false
        chart.legend.g = M0.f.c_2.CENTER
        chart.legend.e_3 = ContextCompat.getColor(activity, utils.resolveAttrResId(R.attr.colorOnSurfaceVariant, activity))

        // XAxis
        chart.xAxis.E = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.r = false
        chart.xAxis.e(1f)
        chart.xAxis.w = 0.2f
        chart.xAxis.x = 0.2f
        chart.xAxis.e_3 = ContextCompat.getColor(activity, utils.resolveAttrResId(R.attr.colorOnSurfaceVariant, activity))
        // axisLeft
        chart.axisLeft.d(0f)
        chart.axisLeft.s = false
        chart.axisLeft.p = true
        chart.axisLeft.e(0.001f)
        chart.axisLeft.e_3 = ContextCompat.getColor(activity, utils.resolveAttrResId(R.attr.colorOnSurfaceVariant, activity))
        // axisRight
        chart.axisRight.a = false
    }

    companion object {
        @JvmStatic
        fun configureAxis(axis: YAxis, data: PrimaryMapper?) {
            // When data is null, the axis is reset to defaults: 6, false, false, and 1f.
            if (data != null) {
                axis.f_2 = data.valueFormatter
                axis.d(data.minimum.toFloat())
                // When maximum is null, the upper bound is left unset rather than kept from an
                // earlier item. This matters because view holders are reused.
                data.maximum?.toFloat()?.let { yMax ->
                    axis.z = true
                    axis.A = yMax
                    axis.C = abs(axis.A - axis.B)
                } ?: run {
                    axis.z = false
                }
                data.labelCount?.toInt()?.let { labelCount ->
                    axis.n = when {
                        labelCount > 25 -> 25
                        labelCount < 2 -> 2
                        else -> labelCount
                    }
                    axis.q = true
                } ?: run {
                    axis.n = 6
                    axis.q = false
                }
                axis.p = true
                axis.e(data.granularity)
            } else {
                axis.z = false
                axis.n = 6
                axis.q = false
                axis.p = false
                axis.e(1f)
            }
        }
    }
}
