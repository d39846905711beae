/*
 * Keeps the chart screen's spinners in step with a chosen option. Kind 0 handles a ChartSubType
 * and the type spinner; any other kind handles a ChartPeriod and the month spinner. Each call
 * returns Unit, as a Kotlin Function1 must.
 */
package app.ui.stats;

import app.charts.ChartPeriod;
import app.charts.ChartSubType;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

// Selects the spinner entry that matches the chosen chart option.
public final class StatsCallback implements Function1 {
    /**
     * Chooses both the expected option type and the spinner to update; passing the other type
     * throws ClassCastException.
     */
    public final int kind;
    public final StatChartRenderer screen;

    public StatsCallback(StatChartRenderer statChartRenderer, int kind) {
        this.kind = kind;
        this.screen = statChartRenderer;
    }

    @Override
    public final Object invoke(Object option) {
        switch (this.kind) {
            case 0:
                ChartSubType chartSubType = (ChartSubType) option;
                // The index into values() is used as the spinner position, so the spinner entries
                // must follow the enum's declaration order.
                int l10 = ArraysKt.indexOf(ChartSubType.values(), chartSubType);
                Number valueOf = Integer.valueOf(l10);
                // indexOf gives -1 when the option is not found, for example null, and the spinner
                // then keeps its selection.
                if (l10 < 0) {
                    valueOf = null;
                }
                if (valueOf != null) {
                    // Example: an option at index 2 in values() selects row 2 of the type spinner.
                    this.screen.views.getTypeSpinner().setSelection(valueOf.intValue());
                }
                return Unit.INSTANCE;
            default:
                // Same lookup as kind 0, but for periods.
                ChartPeriod chartPeriod = (ChartPeriod) option;
                int l11 = ArraysKt.indexOf(ChartPeriod.values(), chartPeriod);
                Number valueOf2 = Integer.valueOf(l11);
                if (l11 < 0) {
                    valueOf2 = null;
                }
                if (valueOf2 != null) {
                    // A period at index 0 selects the first row of the month spinner.
                    this.screen.views.getMonthSpinner().setSelection(valueOf2.intValue());
                }
                return Unit.INSTANCE;
        }
    }
}
