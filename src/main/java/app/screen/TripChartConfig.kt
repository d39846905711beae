package app.screen

import android.content.Context
import app.chart.ChartConfig
import app.trip2.TripDet
import pl.taltaza.motolog.app.R

/**
 * The trip charts (the trips group's chart card): each trip at its start, one series named [labelRes] whose value in a
 * period is [value] of the period's trips, in the trips' [unit].
 */
abstract class TripChartConfig(
    val context: Context,
    yAxisConfigProvider: TripEventHandler,
    private val labelRes: Int,
    private val unit: (TripDet) -> String,
    private val value: (List<TripDet>) -> Double
) : ChartConfig(yAxisConfigProvider) {
    private val time: (Any?) -> Any? = { p: Any? -> (p as TripDet).trip.timestampStart }
    private val values: (Any?) -> Any? = { p: Any? ->
        @Suppress("UNCHECKED_CAST") mapOf(context.getString(labelRes) to value(p as List<TripDet>).toFloat())
    }
    private val colors: (Any?) -> Any? = { p: Any? -> (p as List<*>).map { it as String }.ifEmpty { listOf("") }.associateWith { R.color.chart_color1 } }
    private val axisUnit: (Any?) -> Any? = { p: Any? -> (p as List<*>).firstOrNull()?.let { unit(it as TripDet) } ?: "" }

    override fun createYAxisLeft() = time
    override fun createYAxisRight() = values
    override fun createXAxis() = colors
    override fun getAxisCache() = axisUnit
}
