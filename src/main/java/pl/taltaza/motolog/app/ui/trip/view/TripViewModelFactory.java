/*
 * Builds a TripViewModel from fourteen dependencies held in untyped fields, resolving them anew
 * each time get is called. The second constructor fills the fields with providers, which get casts
 * back to Provider or DelegateProvider. The first constructor fills the same fields with views,
 * and getRoot returns the first of them as the ViewBinding root.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import tracking.TripMetrics;

import app.tracking.LocationServicePresenter;

import app.stats.VehiclePresenter;

import app.userroles.VehicleRolesViewModel;

import app.dispatch.LocalDatabaseAccess;

import app.fuel.PreferenceStore;

import app.firebase.tripsync.TripCoordsSyncer;

import app.report.trip.TripReportFactory;

import app.repo.TripRepository;

import app.ui.gasstation.GasStationView;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import dagger.Lazy;

import javax.inject.Provider;

import providers.DelegateProvider;

import providers.LazyProviders;

import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl;

import pl.taltaza.motolog.app.ui.common.NumberFormatCache;

public final class TripViewModelFactory implements ViewBinding, Provider {
    /**
     * The fields are typed Object because both constructors share them. Each cast in get and
     * getRoot assumes a field holds the type its constructor stored.
     */
    public final Object coordsSyncerProvider;
    public final Object contextProvider;
    public final Object databaseProvider;
    public final Object localDatabaseProvider;
    public final Object locationServiceProvider;
    public final Object lazyProvider;
    public final Object numberFormatProvider;
    public final Object preferenceStoreProvider;
    public final Object reportFactoryProvider;
    public final Object tripMetricsProvider;
    public final Object tripRepositoryProvider;
    public final Object primary;
    public final Object vehiclePresenterProvider;
    public final Object vehicleRolesProvider;

    public TripViewModelFactory(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, EditText editText, Group group, EditText editText2, ImageView imageView3, TextView textView, ImageView imageView4, ImageView imageView5, ConstraintLayout constraintLayout2, Group group2, TextView textView2, TextView textView3) {
        // Maps each view to a field in argument order; the root ConstraintLayout goes into
        // primary, which getRoot reads.
        this.primary = constraintLayout;
        this.coordsSyncerProvider = imageView;
        this.reportFactoryProvider = imageView2;
        this.vehiclePresenterProvider = editText;
        this.contextProvider = group;
        this.vehicleRolesProvider = editText2;
        this.localDatabaseProvider = imageView3;
        this.preferenceStoreProvider = textView;
        this.numberFormatProvider = imageView4;
        this.tripMetricsProvider = imageView5;
        this.databaseProvider = constraintLayout2;
        this.tripRepositoryProvider = group2;
        this.lazyProvider = textView2;
        this.locationServiceProvider = textView3;
    }

    @Override
    public Object get() {
        // Resolution follows the second constructor's parameter order, which is also the
        // TripViewModel argument order. A new TripViewModel is built on every call.
        GasStationView gasStationView = (GasStationView) ((Provider) this.primary).get();
        // tripRepositoryProvider, lazyProvider and locationServiceProvider must be
        // DelegateProvider instances; the rest only need to be Provider.
        TripRepository tripRepository = (TripRepository) ((DelegateProvider) this.tripRepositoryProvider).get();
        TripCoordsSyncer tripCoordsSyncer = (TripCoordsSyncer) ((Provider) this.coordsSyncerProvider).get();
        TripReportFactory tripReportFactory = (TripReportFactory) ((Provider) this.reportFactoryProvider).get();
        VehiclePresenter vehiclePresenter = (VehiclePresenter) ((Provider) this.vehiclePresenterProvider).get();
        Context context = (Context) ((Provider) this.contextProvider).get();
        // Unlike the others, this dependency is not fetched here. It is wrapped with
        // LazyProviders.lazyOf and handed over as a dagger Lazy rather than resolved now.
        Lazy lazy = LazyProviders.lazyOf((DelegateProvider) this.lazyProvider);
        VehicleRolesViewModel vehicleRolesViewModel = (VehicleRolesViewModel) ((Provider) this.vehicleRolesProvider).get();
        LocalDatabaseAccess localDatabaseAccess = (LocalDatabaseAccess) ((Provider) this.localDatabaseProvider).get();
        PreferenceStore preferenceStore = (PreferenceStore) ((Provider) this.preferenceStoreProvider).get();
        NumberFormatCache numberFormatCache = (NumberFormatCache) ((Provider) this.numberFormatProvider).get();
        LocationServicePresenter locationServicePresenter = (LocationServicePresenter) ((DelegateProvider) this.locationServiceProvider).get();
        TripMetrics tripMetrics = (TripMetrics) ((Provider) this.tripMetricsProvider).get();
        RoomDatabaseImpl roomDatabaseImpl = (RoomDatabaseImpl) ((Provider) this.databaseProvider).get();
        // The view model receives whatever each provider returned on this call; whether those
        // objects are shared between calls depends on the providers.
        return new TripViewModel(gasStationView, tripRepository, tripCoordsSyncer, tripReportFactory, vehiclePresenter, context, lazy, vehicleRolesViewModel, localDatabaseAccess, preferenceStore, numberFormatCache, locationServicePresenter, tripMetrics, roomDatabaseImpl);
    }

    @Override
    public View getRoot() {
        // Returns the ConstraintLayout that the view constructor stored in primary.
        return (ConstraintLayout) this.primary;
    }

    /**
     * Argument order decides which field each provider lands in, and so which TripViewModel slot
     * it fills. The Provider parameters are raw, so swapping two of them compiles and only shows
     * up when get casts the results.
     */
    public TripViewModelFactory(Provider primary, DelegateProvider tripRepositoryProvider, Provider coordsSyncerProvider, Provider reportFactoryProvider, Provider vehiclePresenterProvider, Provider contextProvider, DelegateProvider lazyProvider, Provider vehicleRolesProvider, Provider localDatabaseProvider, Provider preferenceStoreProvider, Provider numberFormatProvider, DelegateProvider locationServiceProvider, Provider tripMetricsProvider, Provider databaseProvider) {
        this.primary = primary;
        this.tripRepositoryProvider = tripRepositoryProvider;
        this.coordsSyncerProvider = coordsSyncerProvider;
        this.reportFactoryProvider = reportFactoryProvider;
        this.vehiclePresenterProvider = vehiclePresenterProvider;
        this.contextProvider = contextProvider;
        this.lazyProvider = lazyProvider;
        this.vehicleRolesProvider = vehicleRolesProvider;
        this.localDatabaseProvider = localDatabaseProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.numberFormatProvider = numberFormatProvider;
        this.locationServiceProvider = locationServiceProvider;
        this.tripMetricsProvider = tripMetricsProvider;
        this.databaseProvider = databaseProvider;
    }
}
