/*
 * Uses the same eight-argument dispatch as ArgsDispatcher over a separate set of ten
 * StatCardFactories methods. Indexes 0 to 8 pick one method each, and anything else calls
 * createTaxCard. Arguments are cast at the same positions and both classes implement the same
 * interface, so callers pass identical arguments to either.
 */
package app.stats;

import android.content.Context;

import java.util.List;

import app.fuel.PreferenceStore;
import app.ui.settings.DisplaySettingsElem;
import app.vehicle.list.SimpleStatItem;
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public final class ListDispatcher implements H5.v_2 {
    /**
     * Only 0 to 9 are distinct; 9, 10 and -1 all build the tax card. Indexes do not carry over
     * from ArgsDispatcher: index 3 here is createReminderItem, not createAverageItem.
     */
    public final int index;

    public ListDispatcher(int i) {
        this.index = i;
    }

    /**
     * A mistyped argument fails with ClassCastException before the factory runs, and null
     * arguments pass the casts unchanged. The factory's SimpleStatItem is returned as is.
     */
    @Override // H5.v_2
    public final SimpleStatItem a(DisplaySettingsElem displaySettingsElem, Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7) {
        switch (this.index) {
            case 0:
                return StatCardFactories.createFuelCostItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 1:
                return StatCardFactories.createTripCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 2:
                return StatCardFactories.createPartsItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 3:
                return StatCardFactories.createReminderItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 4:
                return StatCardFactories.createChargeCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 5:
                return StatCardFactories.createDistanceItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 6:
                return StatCardFactories.createFuelItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 7:
                return StatCardFactories.createPriceCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            case 8:
                return StatCardFactories.createFuelPriceItem(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
            default:
                return StatCardFactories.createTaxCard(displaySettingsElem, (List) obj, (StatsUnits) obj2, (Vehicle) obj3, (List) obj4, (CurrencyFormatCache) obj5, (Context) obj6, (PreferenceStore) obj7);
        }
    }
}
