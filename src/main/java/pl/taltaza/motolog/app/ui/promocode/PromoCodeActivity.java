/*
 * Screen for entering a promo code: inject fills the app context, settings and tracker from the
 * activity component when it is a UiComponent, and onCreate inflates a single-fragment layout and
 * adds a PromoCodeFragment under a fixed tag on first creation.
 */
package pl.taltaza.motolog.app.ui.promocode;

import providers.LazyProviders;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import app.di2.UiComponent;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import pl.taltaza.android.arch.dagger.BaseActivity;
import pl.taltaza.motolog.R;

public final class PromoCodeActivity extends BaseActivity {

    static {
        new PromoCodeActivity.Companion(0);
    }

    @Override
    public final void inject(Object activityComponent) { // the activity bases fill their members through inject
        // Casting here fails with ClassCastException for any other component type.
        MotoActivityComponent component = (MotoActivityComponent) activityComponent;
        UiComponent uiComponent;
        if (component instanceof UiComponent) {
            uiComponent = (UiComponent) component;
        } else {
            uiComponent = null;
        }
        if (uiComponent != null) {
            UiComponent appComponent = uiComponent.appComponent;
            appContext = LazyProviders.lazy(appComponent.appContextProvider);
            settings = LazyProviders.lazy(appComponent.settingsProvider);
            tracker = LazyProviders.lazy(appComponent.trackerProvider);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_fragment_container);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PromoCodeFragment.Companion.getClass();
            // The tag lets the fragment be found later with findFragmentByTag; the add runs only
            // without saved state, so a restored fragment is not duplicated.
            transaction.add(R.id.fragmentContainer, new PromoCodeFragment(), "PROMO_CODE_FRAGMENT_ID")
                    .commit();
        }
    }

    public static final class Companion {
        /**
         * The int argument is ignored; it only gives outside code a way to reach the private
         * constructor.
         */
        public Companion(int i) {
            this();
        }

        private Companion() {
        }
    }
}
