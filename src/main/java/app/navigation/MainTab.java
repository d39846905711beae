/*
 * Lists the four main tabs, each pairing an int id, a fragment tag string and a SwitchingSupplier
 * as its fragment provider, read through the three getters. The static newXxx methods each build a
 * fresh fragment. newDashboardFragment returns a DashboardFragment and newMoreFragment a
 * SettingsFragment. newTimelineFragment and newTripFragment return two different classes that are
 * both named OverviewFragment, from app.ui.actions and app.overview.
 */
package app.navigation;

import app.callbacks2.SwitchingSupplier;
import app.ui.actions.OverviewFragment;

import androidx.fragment.app.Fragment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;

import menu.SettingsFragment;
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardFragment;

/**
 * Declaration order fixes each constant's ordinal and the order in which getEntries lists the
 * constants.
 */
public enum MainTab {
    TIMELINE(2131362002, "TIMELINE_FRAGMENT_TAG", new SwitchingSupplier(2)),
    DASHBOARD(2131362000, "DASHBOARD_FRAGMENT_TAG", new SwitchingSupplier(3)),
    TRIP(2131362003, "TRIP_FRAGMENT_TAG", new SwitchingSupplier(4)),
    MORE(2131362001, "MORE_FRAGMENT_TAG", new SwitchingSupplier(5));

    /**
     * Built once at class load from values(), so getEntries returns the same list, in declaration
     * order, on every call.
     */
    private static final EnumEntries<MainTab> entries = EnumEntriesKt.enumEntries(values());
    private final Function0<Object> fragmentProvider;
    private final String fragmentTag;
    private final int id;

    public static EnumEntries<MainTab> getEntries() {
        return entries;
    }

    /**
     * Each create method returns a new fragment per call; the public newXxx methods below only
     * forward to them.
     */
    private static final Fragment createDashboardFragment() {
        DashboardFragment.Companion.getClass();
        return new DashboardFragment();
    }

    private static final Fragment createMoreFragment() {
        SettingsFragment.Companion.getClass();
        return new SettingsFragment();
    }

    private static final Fragment createTimelineFragment() {
        OverviewFragment.Companion.getClass();
        return new OverviewFragment();
    }

    private static final Fragment createTripFragment() {
        app.overview.OverviewFragment.Companion.getClass();
        return new app.overview.OverviewFragment();
    }

    public static Fragment newMoreFragment() {
        return createMoreFragment();
    }

    public static Fragment newTripFragment() {
        return createTripFragment();
    }

    public static Fragment newTimelineFragment() {
        return createTimelineFragment();
    }

    public static Fragment newDashboardFragment() {
        return createDashboardFragment();
    }

    MainTab(int id, String fragmentTag, Function0<Object> fragmentProvider) {
        this.id = id;
        this.fragmentTag = fragmentTag;
        this.fragmentProvider = fragmentProvider;
    }

    public final Function0<Object> getFragmentProvider() {
        return this.fragmentProvider;
    }

    public final String getFragmentTag() {
        return this.fragmentTag;
    }

    public final int getId() {
        return this.id;
    }
}
