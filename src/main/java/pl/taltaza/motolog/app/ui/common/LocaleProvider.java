/*
 * Provider that reads a Locale from localeProvider on each get and builds a new cache for it. Kind
 * 0 yields a CurrencyFormatCache; any other kind yields a NumberFormatCache.
 */
package pl.taltaza.motolog.app.ui.common;

import java.util.Locale;

import javax.inject.Provider;

public final class LocaleProvider implements Provider {

    public final K6.d localeProvider;
    public final int kind;

    @Override
    public Object get() {
        switch(kind){
            case 0:
                // The cast throws ClassCastException if the value returned is not a Locale.
                Locale locale  = (Locale) localeProvider.get();
                return new CurrencyFormatCache(locale);
            case 1:
            default:
                Locale locale2  = (Locale) localeProvider.get();
                return new NumberFormatCache(locale2);
        }
    }

    public LocaleProvider(K6.d localeProvider, int kind) {
        this.kind = kind;
        this.localeProvider = localeProvider;
    }
}
