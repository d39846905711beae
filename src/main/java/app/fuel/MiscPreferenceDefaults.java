/*
 * Returns one preference from the PreferenceStore's rx shared preferences, picked by the variant,
 * each with its fallback value. Some keys are literal strings and others are read from string
 * resources through the store's context each time invoke runs; variant 10 instead returns a stream
 * derived from another preference.
 */
package app.fuel;

import kotlin.jvm.functions.Function0;




public final class MiscPreferenceDefaults implements Function0<Object> {
    public final int variant;
    public final PreferenceStore store;

    public MiscPreferenceDefaults(PreferenceStore store, int variant) {
        this.variant = variant;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        PreferenceStore store = this.store;
        switch (variant) {
            case 0:
                // No default is passed, so the preference library's own default applies when the
                // key is missing.
                return store.rxSharedPreferences.getLong("PERIOD_TYPE_FISCAL_YEAR_START_IN_UTC_PREF_KEY");
            case 1:
                return store.rxSharedPreferences.getBoolean("START_NOTIFICATION_SOUND_ENABLED_PREF_KEY", Boolean.TRUE);
            case 2:
                return store.rxSharedPreferences.getString(store.context.getString(2131952405), "km");
            case 3:
                return store.rxSharedPreferences.getBoolean("PAUSE_NOTIFICATION_SOUND_ENABLED_PREF_KEY", Boolean.FALSE);
            case 4:
                return store.rxSharedPreferences.getString("prefMigrationToken", "");
            case 5:
                return store.rxSharedPreferences.getInteger(store.context.getString(2131952406), 1);
            case 6:
                return store.rxSharedPreferences.getString(store.context.getString(2131952415), "h");
            case 7:
                return store.rxSharedPreferences.getString(store.context.getString(2131952407), "litres");
            case 8:
                return store.rxSharedPreferences.getString(store.context.getString(2131952404), "kg");
            case 9:
                return store.rxSharedPreferences.getString(store.context.getString(2131952401), "km");
            case 10:
                {
                    // Each value this preference emits is mapped to a boolean: "km" gives true and
                    // "mile" gives false.
                    com.f2prateek.rx.preferences2.Preference<String> slotPreference = store.getSlotPreference();
                    // Branch 25 of the merged app.collaborators.MappingFunction: feet and miles are
                    // the imperial units, anything else is metric.
                    return slotPreference.asObservable().map(unit -> !("ft".equals(unit) || "mile".equals(unit)));
                }
            // Reached for variant 11 and for any value outside 0 to 10, negative ones included.
            default:
                return store.rxSharedPreferences.getBoolean(store.context.getString(2131952395), Boolean.TRUE);
        }
    }
}
