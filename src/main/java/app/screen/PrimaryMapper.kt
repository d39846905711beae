package app.screen

import com.github.mikephil.charting.formatter.ValueFormatter

/** A chart card's y axis, as StatChartRenderer.configureAxis sets it: its labels, range, label count and step. */
data class PrimaryMapper(
    val valueFormatter: ValueFormatter,
    val minimum: Number,
    val maximum: Number?,
    val labelCount: Number?,
    val granularity: Float
)
