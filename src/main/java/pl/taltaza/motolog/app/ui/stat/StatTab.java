/*
 * Describes seven tabs, each pairing a numeric id, a title resource id and a Function0 that builds
 * that tab's Fragment. Callers resolve a tab from a stored id with lookup and get its Fragment by
 * invoking getFragmentProvider. Each invocation runs one of the private create methods and returns
 * a new Fragment instance. The ids run from 0 to 6 in declaration order, so each id also equals
 * the constant's ordinal().
 */
package pl.taltaza.motolog.app.ui.stat;

import androidx.fragment.app.Fragment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.bill.timeline.ExpenseListFragment;
import bill.RevenueListFragment;

import filllist.FillListFragment;

import kotlin.jvm.functions.Function0;

import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardFragment;

import reminder.ui.ReminderListFragment;

import app.report.trip.TripFragment;

import app.ui.vehicle.VehicleFragment;

public enum StatTab {
    /**
     * Ids must stay unique: lookup returns the first tab whose id matches, so a duplicate id would
     * hide the later constant.
     */
    VEHICLE(0, 2131952823, StatTab::createVehicleFragment),
    REPORTS(1, 2131952156, StatTab::createDashboardFragmentForReports),
    TRIPS(2, 2131952812, StatTab::createTripsFragment),
    FILLS(3, 2131951868, StatTab::createFillsFragment),
    REVENUE(4, 2131952620, StatTab::createRevenueFragment),
    BILLS(5, 2131951867, StatTab::createExpenseFragmentForBills),
    REMINDERS(6, 2131951866, StatTab::createRemindersFragment);

    /**
     * Built once from values() when the enum is initialised, and returned unchanged by getEntries.
     */
    private static final EnumEntries<StatTab> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);
    /**
     * A method reference to one of the create methods below, kept as a Function0 so the Fragment
     * is built only when the provider is invoked.
     */
    private final Function0 fragmentProvider;
    private final int id;
    private final int titleResId;

    public static final class Companion {
        /**
         * The int argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(int marker) {
            this();
        }

        private Companion() {}
    }

    StatTab(int id, int titleResId, Function0 fragmentProvider) {
        this.id = id;
        this.titleResId = titleResId;
        this.fragmentProvider = fragmentProvider;
    }

    private static Fragment createVehicleFragment() {
        VehicleFragment.Companion.getClass();
        return new VehicleFragment();
    }

    private static Fragment createDashboardFragmentForReports() {
        DashboardFragment.Companion.getClass();
        return new DashboardFragment();
    }

    private static Fragment createTripsFragment() {
        TripFragment.Companion.getClass();
        return new TripFragment();
    }

    private static Fragment createFillsFragment() {
        FillListFragment.Companion.getClass();
        return new FillListFragment();
    }

    private static Fragment createRevenueFragment() {
        RevenueListFragment.Companion.getClass();
        return new RevenueListFragment();
    }

    private static Fragment createExpenseFragmentForBills() {
        ExpenseListFragment.Companion.getClass();
        return new ExpenseListFragment();
    }

    private static Fragment createRemindersFragment() {
        ReminderListFragment.Companion.getClass();
        return new ReminderListFragment();
    }

    /**
     * The tab with this id, or VEHICLE when no tab has it.
     */
    public static StatTab lookup(int id) {
        // Scans in declaration order. For example, lookup(3) returns FILLS, while lookup(9) or
        // lookup(-1) matches nothing and falls through to VEHICLE.
        for (StatTab tab : values()) {
            if (tab.id == id) {
                return tab;
            }
        }
        return VEHICLE;
    }

    public static EnumEntries<StatTab> getEntries() {
        return $ENTRIES;
    }

    public final Function0 getFragmentProvider() {
        return this.fragmentProvider;
    }

    public final int getId() {
        return this.id;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }
}
