/*
 * Nothing records which constructor ran, so an instance must be used only in the role it was built
 * for. get() casts every field to a provider type and getRoot() casts contextProvider to
 * ConstraintLayout, and using the wrong role fails with ClassCastException. In the provider role,
 * get() pulls one value from each of the sixteen providers and passes them in a fixed order to a
 * new StatChartBuilder.
 */
package app.binding;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.di.LocaleProvider;
import app.screen.ChartYAxisCost;
import app.screen.ChartYAxisDistance;
import app.screen.ChartYAxisDual;
import app.screen.ChartYAxisDuration;
import app.screen.ChartYAxisSingle;
import app.screen.FinancesAmountAxis;
import app.screen.FinancesChartConfig;
import app.screen.FinancesCountAxis;
import app.screen.FinancesScreen;
import app.screen.ItemConstants;
import app.screen.SettingsScreen;
import app.screen.StatChartBuilder;
import app.screen.TripDistanceScreen;
import app.screen.TripDurationScreen;
import app.screen.TripTripsScreen;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Depending on the constructor used, the fields hold either the views of a chart screen
 * or the providers needed to build a {@link StatChartBuilder}.
 */
public final class ScreenProvider implements ViewBinding, Provider {
    /**
     * Holds a Context provider in the provider role and the root ConstraintLayout in the view
     * role.
     */
    @NonNull
    public final Object contextProvider;
    /**
     * Holds a LocaleProvider in the provider role, which get() casts to LocaleProvider rather than
     * Provider; in the view role it holds a Group.
     */
    @NonNull
    public final Object localeProvider;
    @NonNull
    public final Object settingsProvider;
    @NonNull
    public final Object tripTripsProvider;
    @NonNull
    public final Object tripDistanceProvider;
    @NonNull
    public final Object tripDurationProvider;
    @NonNull
    public final Object financesProvider;
    @NonNull
    public final Object singleProvider;
    @NonNull
    public final Object durationProvider;
    @NonNull
    public final Object distanceProvider;
    @NonNull
    public final Object costProvider;
    @NonNull
    public final Object dualProvider;
    @NonNull
    public final Object itemProvider;
    @NonNull
    public final Object countAxisProvider;
    @NonNull
    public final Object amountAxisProvider;
    @NonNull
    public final Object chartConfigProvider;

    /**
     * Stores each argument in the field of the same name, and the field order here matches the
     * argument order that get() passes to StatChartBuilder.
     */
    public ScreenProvider(@NonNull Provider contextProvider, @NonNull LocaleProvider localeProvider, @NonNull Provider settingsProvider, @NonNull Provider tripTripsProvider, @NonNull Provider tripDistanceProvider, @NonNull Provider tripDurationProvider, @NonNull Provider financesProvider, @NonNull Provider singleProvider, @NonNull Provider durationProvider, @NonNull Provider distanceProvider, @NonNull Provider costProvider, @NonNull Provider dualProvider, @NonNull Provider itemProvider, @NonNull Provider countAxisProvider, @NonNull Provider amountAxisProvider, @NonNull Provider chartConfigProvider) {
        this.contextProvider = contextProvider;
        this.localeProvider = localeProvider;
        this.settingsProvider = settingsProvider;
        this.tripTripsProvider = tripTripsProvider;
        this.tripDistanceProvider = tripDistanceProvider;
        this.tripDurationProvider = tripDurationProvider;
        this.financesProvider = financesProvider;
        this.singleProvider = singleProvider;
        this.durationProvider = durationProvider;
        this.distanceProvider = distanceProvider;
        this.costProvider = costProvider;
        this.dualProvider = dualProvider;
        this.itemProvider = itemProvider;
        this.countAxisProvider = countAxisProvider;
        this.amountAxisProvider = amountAxisProvider;
        this.chartConfigProvider = chartConfigProvider;
    }

    @Override
    public Object get() {
        // Each call asks every provider again and builds a fresh StatChartBuilder, so whether
        // builders share parts depends on how those providers are scoped. A provider that returns
        // the wrong type fails at its cast; for example, a settings provider not yielding a
        // SettingsScreen throws ClassCastException before the builder is made.
        return new StatChartBuilder((Context) ((Provider) contextProvider).get(),
                (Locale) ((LocaleProvider) localeProvider).get(),
                (SettingsScreen) ((Provider) settingsProvider).get(),
                (TripTripsScreen) ((Provider) tripTripsProvider).get(),
                (TripDistanceScreen) ((Provider) tripDistanceProvider).get(),
                (TripDurationScreen) ((Provider) tripDurationProvider).get(),
                (FinancesScreen) ((Provider) financesProvider).get(),
                (ChartYAxisSingle) ((Provider) singleProvider).get(),
                (ChartYAxisDuration) ((Provider) durationProvider).get(),
                (ChartYAxisDistance) ((Provider) distanceProvider).get(),
                (ChartYAxisCost) ((Provider) costProvider).get(),
                (ChartYAxisDual) ((Provider) dualProvider).get(),
                (ItemConstants) ((Provider) itemProvider).get(),
                (FinancesCountAxis) ((Provider) countAxisProvider).get(),
                (FinancesAmountAxis) ((Provider) amountAxisProvider).get(),
                (FinancesChartConfig) ((Provider) chartConfigProvider).get());
    }

    @NonNull
    @Override
    public View getRoot() {
        // Valid only after the view constructor; after the provider constructor, contextProvider
        // is a Provider and this cast throws ClassCastException.
        return (ConstraintLayout) contextProvider;
    }

    /**
     * Fields are filled by role, not by name: for example, the BarChart goes to tripTripsProvider,
     * the LineChart to tripDistanceProvider, and the three spinners to financesProvider,
     * singleProvider and durationProvider. Readers cast each field back to the widget type stored
     * here.
     */
    public ScreenProvider(@NonNull ConstraintLayout constraintLayout, @NonNull Group group, @NonNull BarChart barChart, @NonNull LineChart lineChart, @NonNull LinearLayout linearLayout, @NonNull AppCompatSpinner s, @NonNull AppCompatSpinner s2, @NonNull AppCompatSpinner s3, @NonNull Button button, @NonNull Button button2, @NonNull RecyclerView recyclerView, @NonNull Button button3, @NonNull Group group2, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull TextView textView2) {
        this.contextProvider = constraintLayout;
        this.localeProvider = group;
        this.tripTripsProvider = barChart;
        this.tripDistanceProvider = lineChart;
        this.tripDurationProvider = linearLayout;
        this.financesProvider = s;
        this.singleProvider = s2;
        this.durationProvider = s3;
        this.distanceProvider = button;
        this.costProvider = button2;
        // The RecyclerView, although passed before button3, goes to itemProvider, while button3
        // goes to dualProvider.
        this.itemProvider = recyclerView;
        this.dualProvider = button3;
        // The second Group lands in settingsProvider, and the two TextViews and the ImageView land
        // in countAxisProvider, amountAxisProvider and chartConfigProvider.
        this.settingsProvider = group2;
        this.countAxisProvider = textView;
        this.chartConfigProvider = imageView;
        this.amountAxisProvider = textView2;
    }
}
