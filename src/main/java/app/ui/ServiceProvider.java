/*
 * Builds one of six presenters or helpers on each get(), with kind choosing which, from two plain
 * providers and a DelegateProvider. Every branch calls all three exactly once, in varying order,
 * casts the results and returns a new instance. The three constructors differ only in parameter
 * order and in whether kind is passed, and all fill the same four fields. Kinds 0 to 4 have their
 * own branches, and every other value builds a TripReportPresenter.
 */
package app.ui;

import android.content.Context;

import app.filllist.FillListPresenter;
import app.fuel.PreferenceStore;
import app.gasstation.GasStationView;
import app.providers.DelegateProvider;
import app.repo.TripRepository;
import app.stats.LifecycleCallbacks;
import app.stats.ModelMarker;
import app.stats.ReminderSortPresenter;
import app.stats.StatsFormatter;
import app.stats.VehiclePresenter;
import app.stats2.TripReportPresenter;
import app.ui.actions.FillActions;
import app.ui.gasstation.TorraTroManager;
import torratro.VehicleLocationRepository;
import options.SortOptions;
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache;

import javax.inject.Provider;

public final class ServiceProvider implements javax.inject.Provider {
    public final int kind;
    public final Provider firstProvider;
    public final DelegateProvider dependency;
    public final Provider secondProvider;

    /**
     * Takes the DelegateProvider first; nothing ties kind to 0 to 5, so other values reach the
     * default branch.
     */
    public ServiceProvider(DelegateProvider dependency, Provider firstProvider, Provider secondProvider, int kind) {
        this.kind = kind;
        this.dependency = dependency;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                VehiclePresenter vehiclePresenter = (VehiclePresenter) firstProvider.get();
                CurrencyFormatCache currencyFormatCache = (CurrencyFormatCache) secondProvider.get();
                // The type each provider must yield changes by kind: firstProvider gives a
                // VehiclePresenter here but a LifecycleCallbacks in kind 1.
                ModelMarker modelMarker = (ModelMarker) dependency.get();
                return new AttachmentStatItem(vehiclePresenter, currencyFormatCache, modelMarker);
            }
            case 1: {
                ModelMarker modelMarker = (ModelMarker) dependency.get();
                LifecycleCallbacks lifecycleCallbacks = (LifecycleCallbacks) firstProvider.get();
                FillActions fillActions = (FillActions) secondProvider.get();
                return new FillListPresenter(modelMarker, lifecycleCallbacks, fillActions);
            }
            case 2: {
                VehiclePresenter vehiclePresenter = (VehiclePresenter) firstProvider.get();
                VehicleLocationRepository vehicleLocationRepository = (VehicleLocationRepository) secondProvider.get();
                // Kind 2 is the only branch where dependency supplies a GasStationView.
                GasStationView gasStationView = (GasStationView) dependency.get();
                return new TorraTroManager(vehiclePresenter, vehicleLocationRepository, gasStationView);
            }
            case 3: {
                ModelMarker modelMarker = (ModelMarker) dependency.get();
                PreferenceStore preferenceStore = (PreferenceStore) firstProvider.get();
                Context context = (Context) secondProvider.get();
                return new StatsFormatter(modelMarker, preferenceStore, context);
            }
            case 4: {
                ModelMarker modelMarker = (ModelMarker) dependency.get();
                PreferenceStore preferenceStore = (PreferenceStore) firstProvider.get();
                SortOptions sortOptions = (SortOptions) secondProvider.get();
                return new ReminderSortPresenter(modelMarker, preferenceStore, sortOptions);
            }
            // Kind 5 and every unlisted kind land here, where dependency must yield a
            // TripRepository.
            default: {
                PreferenceStore preferenceStore = (PreferenceStore) firstProvider.get();
                TripRepository tripRepository = (TripRepository) dependency.get();
                VehiclePresenter vehiclePresenter = (VehiclePresenter) secondProvider.get();
                return new TripReportPresenter(preferenceStore, tripRepository, vehiclePresenter);
            }
        }
    }

    /**
     * Fills the same fields as the first constructor, with the DelegateProvider passed third
     * instead of first.
     */
    public ServiceProvider(Provider firstProvider, Provider secondProvider, DelegateProvider dependency, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.dependency = dependency;
    }

    /**
     * Fixes kind at 5, which has no case of its own, so get() always takes the default branch and
     * builds a TripReportPresenter.
     */
    public ServiceProvider(Provider firstProvider, DelegateProvider dependency, Provider secondProvider) {
        this.kind = 5;
        this.firstProvider = firstProvider;
        this.dependency = dependency;
        this.secondProvider = secondProvider;
    }
}
