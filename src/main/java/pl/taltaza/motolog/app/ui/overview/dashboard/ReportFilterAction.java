/*
 * Callback that takes a TripFilter, applies the stored StatPeriod to it and saves it under one of
 * three TripFilter preferences of the presenter. The report code chosen at construction picks the
 * preference key. The period and presenter are fixed per instance, so one instance always writes
 * the same period to the same key.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard;

import pl.taltaza.motolog.common.model.report.StatPeriod;
import pl.taltaza.motolog.common.model.report.TripFilter;

import H5.l_2;
import u5.A_2;

public final class ReportFilterAction implements l_2 {
    // 0: trip report, 1: region report, any other value: finances report
    public final int report;
    public final StatPeriod period;
    public final DashboardPresenter presenter;

    public ReportFilterAction(StatPeriod statPeriod, DashboardPresenter dashboardPresenter, int i) {
        this.report = i;
        this.period = statPeriod;
        this.presenter = dashboardPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a TripFilter, or this cast throws ClassCastException.
        TripFilter filter = (TripFilter) obj;
        // Example: code 1 saves under REGION_REPORT_FILTER, while codes 2 or -1 fall to default
        // and save under FINANCES_REPORT_TRIP_FILTER.
        switch (this.report) {
            case 0:
                // Each branch sets the period before saving, so the stored filter always carries
                // this action's period.
                filter.setStatPeriod(this.period);
                this.presenter.rxPref.getTripFilterPref("TRIP_REPORT_FILTER").set(filter);
                return A_2.a;
            case 1:
                filter.setStatPeriod(this.period);
                this.presenter.rxPref.getTripFilterPref("REGION_REPORT_FILTER").set(filter);
                return A_2.a;
            default:
                filter.setStatPeriod(this.period);
                this.presenter.rxPref.getTripFilterPref("FINANCES_REPORT_TRIP_FILTER").set(filter);
                return A_2.a;
        }
    }
}
