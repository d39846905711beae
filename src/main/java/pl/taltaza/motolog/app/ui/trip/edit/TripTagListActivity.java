/*
 * Hosts a TripEditMenuFragment in the container of its content view, after taking three lazy
 * dependencies from the application component during injection.
 */
package pl.taltaza.motolog.app.ui.trip.edit;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import app.di2.ComponentHolder;
import app.di2.UiComponent;

import providers.LazyProviders;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity;

public final class TripTagListActivity extends LifecycleObserverActivity {
    @Override
    public final void inject(Object component) {
        MotoActivityComponent motoActivityComponent = (MotoActivityComponent) component;
        TripTagListActivity tripTagListActivity = this;
        // A component that is not a ComponentHolder is treated as null, so injection is skipped
        // and appContext, settings and tracker keep whatever values they already had.
        if (!(motoActivityComponent instanceof ComponentHolder)) {
            motoActivityComponent = null;
        }
        ComponentHolder componentHolder = (ComponentHolder) motoActivityComponent;
        if (componentHolder != null) {
            UiComponent appComponent = ((UiComponent) componentHolder).appComponent;
            tripTagListActivity.appContext = LazyProviders.lazyOf(appComponent.contextProvider);
            tripTagListActivity.settings = LazyProviders.lazyOf(appComponent.trackerStatHolderProvider);
            tripTagListActivity.tracker = LazyProviders.lazyOf(appComponent.trackerProvider);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558480);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the fragment itself, so adding it again would stack a second copy in the container.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            TripEditMenuFragment.Companion.getClass();
            transaction.add(R.id.fragment_container, new TripEditMenuFragment()).commit();
        }
    }
}
