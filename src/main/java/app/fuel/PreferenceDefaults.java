/*
 * Returns one typed preference from the PreferenceStore's rx shared preferences, picked by the
 * variant, together with the default it falls back to. Most branches are plain boolean, integer,
 * string or enum preferences. Object preferences pair a default instance with a converter built on
 * the same store, and the stats order branch returns an Observable of lists rather than a
 * preference. Resource-backed keys are resolved through the store's context each time invoke runs.
 */
package app.fuel;

import kotlin.jvm.functions.Function0;




import java.util.Collection;
import java.util.List;
import java.util.Map;

import pl.taltaza.motolog.app.R;


import pl.taltaza.motolog.app.analitics.PromoCodeTrapTriggers;
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers;
import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers;

import stats.StatType;

import app.tracking.TrackingStatus;
import app.tracking.SavedTripState;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import io.reactivex.Observable;

import kotlin.collections.MapsKt;

public final class PreferenceDefaults implements Function0<Object> {
    /**
     * Selects the preference: 0 to 28 have their own cases, and any other value, negative ones
     * included, falls to the last one.
     */
    public final int variant;
    public final PreferenceStore store;

    public PreferenceDefaults(PreferenceStore store, int variant) {
        this.variant = variant;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        PreferenceStore store = this.store;
        switch (variant) {
            case 0:
                {
                    // The same boxed 4 is the default for both the US and CA entries.
                    Integer adminLevel = 4;
                    // The default map is also handed to the converter, so the fallback and the
                    // converter hold the same map instance.
                    Map defaults = MapsKt.mapOf(new Pair("US", adminLevel), new Pair("CA", adminLevel));
                    return store.rxSharedPreferences.getObject("REGION_ADMIN_LEVEL_PREF_KEY", defaults,
                            new MapPrefConverter(store, defaults));
                }
            case 1:
                return store.rxSharedPreferences.getBoolean(store.context.getString(2131952394), Boolean.TRUE);
            case 2:
                return store.rxSharedPreferences.getInteger("MODULE_INSTALLATION_SESSION_ID", 0);
            case 3:
                return store.rxSharedPreferences.getBoolean(store.context.getString(2131952400), Boolean.TRUE);
            case 4:
                return store.rxSharedPreferences.getBoolean(store.context.getString(2131952399), Boolean.TRUE);
            case 5:
                return store.rxSharedPreferences.getBoolean(store.context.getString(2131952397), Boolean.TRUE);
            case 6:
                return store.rxSharedPreferences.getBoolean(store.context.getString(2131952398), Boolean.TRUE);
            case 7:
                {
                    RxSharedPreferences preferences = store.rxSharedPreferences;
                    List defaultOrder = (List) (Collection) StatType.DEFAULT_ORDER;
                    // The order is stored as a comma-separated string.
                    Observable<String> values = preferences.getString("STATS_LIST_ORDER", CollectionsKt.joinToString(defaultOrder, ",", "", "", -1, "...", null)).asObservable();
                    // The raw string stream is split at the commas before callers see it (branch 26
                    // of the merged app.collaborators.MappingFunction); "" gives an empty list.
                    return values.map(order -> order.isEmpty() ? java.util.Collections.emptyList() : java.util.Arrays.asList(order.split(",")));
                }
            case 8:
                // Trap trigger objects are read back through a PrefJsonConverter on the same
                // store; the number passed to it differs per branch.
                return store.rxSharedPreferences.getObject("REVIEW_TRAP_TRIGGERS_PREF_KEY", new ReviewTrapTriggers(),
                        new PrefJsonConverter(store, 2));
            case 9:
                return store.rxSharedPreferences.getObject("TRANSLATION_TRAP_TRIGGERS_PREF_KEY", new TranslationTrapTriggers(),
                        new PrefJsonConverter(store, 4));
            case 10:
                return store.rxSharedPreferences.getObject("PROMO_CODE_TRAP_TRIGGERS_PREF_KEY", new PromoCodeTrapTriggers(),
                        new PrefJsonConverter(store, 1));
            case 11:
                return store.rxSharedPreferences.getInteger(store.context.getString(2131952413), 100);
            case 12:
                // Falls back to STOPPED when nothing is stored under this key.
                return store.rxSharedPreferences.getEnum("TRACKING_STATUS_PREF_KEY", TrackingStatus.STOPPED, TrackingStatus.class);
            case 13:
                // The default is a SavedTripState newly constructed on each invoke.
                return store.rxSharedPreferences.getObject("TRIP_STATE_PREF_KEY", new SavedTripState(), new PrefJsonConverter(store, 6));
            case 14:
                return store.rxSharedPreferences.getString(store.context.getString(2131952409), "litres");
            case 15:
                // The default is the generated resource id of the timeline navigation item.
                return store.rxSharedPreferences.getInteger("SELECTED_BOTTOM_NAVIGATION_PREF_KEY", R.id.navigation_timeline);
            case 16:
                return store.rxSharedPreferences.getBoolean("SHOW_THEME_CARD_PREF_KEY", Boolean.TRUE);
            case 17:
                return store.rxSharedPreferences.getBoolean("TIMELINE_FILTER_VEHICLE_PREF_KEY", Boolean.TRUE);
            case 18:
                return store.rxSharedPreferences.getBoolean("TIMELINE_FILTER_TRIP_PREF_KEY", Boolean.TRUE);
            case 19:
                return store.rxSharedPreferences.getBoolean("TIMELINE_FILTER_REMINDER_PREF_KEY", Boolean.TRUE);
            case 20:
                return store.rxSharedPreferences.getBoolean("TIMELINE_FILTER_REVENUE_PREF_KEY", Boolean.TRUE);
            case 21:
                return store.rxSharedPreferences.getBoolean("TIMELINE_FILTER_BILL_PREF_KEY", Boolean.TRUE);
            case 22:
                return store.rxSharedPreferences.getString(store.context.getString(2131952410), "km");
            case 23:
                return store.rxSharedPreferences.getBoolean("TIMELINE_FILTER_FILL_PREF_KEY", Boolean.TRUE);
            case 24:
                return store.rxSharedPreferences.getBoolean("FILL_EDIT_ODOMETER_PREFERRED", Boolean.TRUE);
            case 25:
                return store.rxSharedPreferences.getBoolean(store.context.getString(2131952360), Boolean.FALSE);
            case 26:
                return store.rxSharedPreferences.getString(store.context.getString(2131952402), "kg");
            case 27:
                return store.rxSharedPreferences.getBoolean("FILL_EDIT_PRICE_PREFERRED", Boolean.TRUE);
            case 28:
                return store.rxSharedPreferences.getBoolean("FILL_EDIT_PRICE_PREFERRED_2", Boolean.TRUE);
            // Variant 29 and every other value outside 0 to 28 read this key.
            default:
                return store.rxSharedPreferences.getBoolean("FILL_EDIT_PRICE_PREFERRED_3", Boolean.TRUE);
        }
    }
}
