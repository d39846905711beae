package app.ui.stats;

import android.widget.Spinner;

import androidx.constraintlayout.widget.Group;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Adds the chart widgets and the year, month and type spinners to the shared row views.
 */
public interface StatsView extends ExtendedViewHolder {
    Group getGroup();

    BarChart getBarChart();

    Spinner getYearSpinner();

    Spinner getMonthSpinner();

    LineChart getLineChart();

    Spinner getTypeSpinner();
}
