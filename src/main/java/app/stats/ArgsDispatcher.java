/*
 * Sends one call with a fixed eight-argument shape to one of thirty StatCardFactories methods,
 * each of which returns a SimpleStatItem. The index given at construction picks the method. The
 * caller always passes the same arguments in the same order, display settings first and a
 * PreferenceStore last, so only the index decides which card is built and instances differ in
 * nothing else. ListDispatcher follows the same scheme for ten other factories.
 */
package app.stats;

import android.content.Context;

import java.util.List;

import app.fuel.PreferenceStore;
import app.ui.settings.DisplaySettingsElem;
import app.vehicle.list.SimpleStatItem;
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

/**
 * Holds no state beyond the index, so one instance can serve any number of calls, and two
 * instances with the same index behave the same.
 */
public final class ArgsDispatcher implements H5.v_2 {
    /**
     * Set once at construction and final. Values 0 to 28 each pick a distinct factory, and any
     * other value goes to the default case.
     */
    public final int index;

    /**
     * Accepts any int without a range check. A wrong value shows up only in which item a later
     * call returns.
     */
    public ArgsDispatcher(int i) {
        this.index = i;
    }

    /**
     * Casts the seven Object arguments by position: obj and obj4 to List, obj2 to StatsUnits, obj3
     * to Vehicle, obj5 to CurrencyFormatCache, obj6 to Context and obj7 to PreferenceStore. It
     * then returns the chosen factory's result unchanged. A wrongly typed argument throws
     * ClassCastException before the factory runs, while null passes every cast and reaches the
     * factory as null. The List casts are raw, so element types are not checked here.
     */
    @Override // H5.v_2
    public final SimpleStatItem a(DisplaySettingsElem displaySettingsElem, Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7) {
        // Every case returns, so nothing falls through. Similar names sit far apart: index 4 calls
        // createMileageItem while index 21 calls createMileageCard, so the index must match the
        // exact factory wanted.
        switch (this.index) {
            case 0:
                return StatCardFactories.createOdometerCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 1:
                return StatCardFactories.createThisYearItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 2:
                return StatCardFactories.createCalcCostItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            // Index 3 and index 15 build createAverageItem and createAverageCard from identical
            // arguments, so confusing the two still compiles and runs.
            case 3:
                return StatCardFactories.createAverageItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 4:
                return StatCardFactories.createMileageItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 5:
                return StatCardFactories.createFinancesItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 6:
                return StatCardFactories.createRepairItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 7:
                return StatCardFactories.createReimItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 8:
                return StatCardFactories.createTotalCostItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 9:
                return StatCardFactories.createFuelStatItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 10:
                return StatCardFactories.createStatItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 11:
                return StatCardFactories.createFuelCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 12:
                return StatCardFactories.createTotalItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 13:
                return StatCardFactories.createTripItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 14:
                return StatCardFactories.createLaborItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 15:
                return StatCardFactories.createAverageCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 16:
                return StatCardFactories.createDefaultItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 17:
                return StatCardFactories.createCountItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 18:
                return StatCardFactories.createPerDayItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 19:
                return StatCardFactories.createAnnualItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 20:
                return StatCardFactories.createDistanceCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 21:
                return StatCardFactories.createMileageCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 22:
                return StatCardFactories.createOilCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 23:
                return StatCardFactories.createBrakeItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 24:
                return StatCardFactories.createHistoryCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 25:
                return StatCardFactories.createAccessoryItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 26:
                return StatCardFactories.createLitersCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 27:
                return StatCardFactories.createPlannedItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 28:
                return StatCardFactories.createPerWeekItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            // Reached for index 29 and for every value outside 0 to 28, for example -1 or 100. A
            // wrong index therefore yields an insurance item, not an exception.
            default:
                return StatCardFactories.createInsuranceItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
        }
    }
}
