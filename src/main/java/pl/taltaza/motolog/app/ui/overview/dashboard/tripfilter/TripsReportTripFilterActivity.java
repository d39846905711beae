/*
 * Hosts the trip sort filter: the activity component supplies the app context, settings and
 * tracker providers during inject, and onCreate places a TripSortFilterFragment into the content
 * container of activity_container.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter;

import app.di2.UiComponent;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import providers.LazyProviders;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity;

public final class TripsReportTripFilterActivity extends LifecycleObserverActivity {

    @Override
    public final void inject(Object activityComponent) { // the form DaggerFragmentHost calls
        // The cast fails with ClassCastException for a component of any other type, and a
        // component that is not a UiComponent leaves the three fields untouched.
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
        setContentView(R.layout.activity_container);

        // Skipped when state is being restored, since the fragment manager then recreates the
        // fragment and a second add would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            TripSortFilterFragment.Companion.getClass();
            transaction.add(R.id.content, new TripSortFilterFragment())
                    .commit();
        }
    }
}
