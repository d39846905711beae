package app.screen

/**
 * One series per label. As built by StatChartBuilder, data has one entry per x-axis slot and color
 * is a resolved color int.
 */
data class ChartDataSet(val label: String, val data:List<Any>, val color: Int) {
    /** The series' points: the slot's index and its value. */
    @Suppress("UNCHECKED_CAST")
    val points: List<Pair<Number, Number>> get() = data as List<Pair<Number, Number>>
}
