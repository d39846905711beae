/*
 * Holds the views of a stat card that has charts: a header's views plus a constraint Group, a bar
 * chart, a line chart and three spinners.
 */
package app.ui.stats

import android.widget.Spinner
import androidx.constraintlayout.widget.Group
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart

interface StatsView : ExtendedViewHolder {
    val group: Group
    val barChart: BarChart
    val yearSpinner: Spinner
    val monthSpinner: Spinner
    val lineChart: LineChart
    val typeSpinner: Spinner

    /** The names StatChartRenderer reads the card's chart views by. */
    fun lineChart(): LineChart = lineChart
    fun barChart(): BarChart = barChart
    /**
     * A ConstraintLayout Group sets the visibility of all the views it references at once.
     */
    fun chartContainer(): Group = group
    /**
     * Each spinner getter returns one fixed property, so changing this mapping changes which
     * spinner is bound to which role.
     */
    fun statTypeSpinner(): Spinner = yearSpinner
    fun chartTypeSpinner(): Spinner = monthSpinner
    fun chartSubTypeSpinner(): Spinner = typeSpinner
}
