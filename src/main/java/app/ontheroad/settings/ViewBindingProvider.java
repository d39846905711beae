/*
 * Twelve untyped slots whose meaning depends on the constructor that filled them. The view
 * constructor stores a root ViewGroup, eleven child views and the caller's kind. getRoot reads
 * that kind and casts the root to LinearLayout for kind 1 or to ConstraintLayout otherwise. The
 * provider constructor stores twelve dependency sources and sets kind to 0. get then resolves each
 * source and passes the results in a fixed order to the TripSettingsPresenter constructor,
 * returning a new presenter on every call.
 */
package app.ontheroad.settings;

import app.border.BorderManager;

import app.checks.PermissionChecker;

import app.fuel.PreferenceStore;

import app.fuel.UnitFormatter;

import app.tracking.LocationServicePresenter;

import app.trips.TripAutoModeRepository;

import app.tripmode.TripModeRepository;

import app.ui.PermissionCheckerProvider;

import vehicle.VehicleRepository;

import pl.taltaza.motolog.app.ui.common.NumberFormatCache;

import pl.taltaza.motolog.app.ui.tripmode.list.TripModeInfoBuilder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import javax.inject.Provider;

// Serves either as a view binding (views in the fields) or as a provider of TripSettingsPresenter (providers in the fields).
public final class ViewBindingProvider implements Provider, ViewBinding {
    /**
     * In the view form this slot holds the root that getRoot returns; in the provider form it
     * holds the VehicleRepository source.
     */
    public final Object vehicleRepositoryProvider;
    public final Object tripModeRepositoryProvider;
    public final Object tripAutoModeRepositoryProvider;
    public final Object tripModeInfoBuilderProvider;
    public final Object contextProvider;
    public final Object preferenceStoreProvider;
    public final Object numberFormatCacheProvider;
    public final Object unitFormatterProvider;
    public final Object borderManagerProvider;
    public final Object preferencesProvider;
    /**
     * In the provider form this slot takes source6, typed L4.a_2 rather than Provider, and get
     * casts it to match.
     */
    public final Object locationServicePresenterProvider;
    /**
     * Holds a PermissionCheckerProvider in the provider form and the last child view in the view
     * form.
     */
    public final Object permissionCheckerFactoryProvider;
    /**
     * getRoot reads kind, and get ignores it.
     */
    public final int kind;
    /**
     * Views fill the fields in declaration order, from root into vehicleRepositoryProvider to
     * view11 into permissionCheckerFactoryProvider, so the field names do not describe what this
     * form stores.
     */
    public ViewBindingProvider(ViewGroup root, View view1, ViewGroup view2, View view3, View view4, Spinner view5, View view6, View view7, Button view8, View view9, ImageView view10, View view11, int kind) {
        this.kind = kind;
        this.vehicleRepositoryProvider = root;
        this.tripModeRepositoryProvider = view1;
        this.tripAutoModeRepositoryProvider = view2;
        this.tripModeInfoBuilderProvider = view3;
        this.contextProvider = view4;
        this.preferenceStoreProvider = view5;
        this.numberFormatCacheProvider = view6;
        this.unitFormatterProvider = view7;
        this.borderManagerProvider = view8;
        this.preferencesProvider = view9;
        this.locationServicePresenterProvider = view10;
        this.permissionCheckerFactoryProvider = view11;
    }
    /**
     * Parameter order differs from field order here: source6 goes to
     * locationServicePresenterProvider, and sources 7 to 10 land in the number format, unit
     * formatter, border manager and preferences slots.
     */
    public ViewBindingProvider(Provider source0, Provider source1, Provider source2, Provider source3, Provider source4, Provider source5, L4.a_2 source6, Provider source7, Provider source8, Provider source9, Provider source10, PermissionCheckerProvider source11) {
        this.kind = 0;
        this.vehicleRepositoryProvider = source0;
        this.tripModeRepositoryProvider = source1;
        this.tripAutoModeRepositoryProvider = source2;
        this.tripModeInfoBuilderProvider = source3;
        this.contextProvider = source4;
        this.preferenceStoreProvider = source5;
        this.locationServicePresenterProvider = source6;
        this.numberFormatCacheProvider = source7;
        this.unitFormatterProvider = source8;
        this.borderManagerProvider = source9;
        this.preferencesProvider = source10;
        this.permissionCheckerFactoryProvider = source11;
    }
    @Override
    public Object get() {
        // Every source is resolved again on each get call, so each new presenter gets whatever
        // instances the sources supply at that moment.
        VehicleRepository vehicleRepository = (VehicleRepository)((Provider) vehicleRepositoryProvider).get();
        TripModeRepository tripModeRepository = (TripModeRepository)((Provider) tripModeRepositoryProvider).get();
        TripAutoModeRepository tripAutoModeRepository = (TripAutoModeRepository)((Provider) tripAutoModeRepositoryProvider).get();
        TripModeInfoBuilder tripModeInfoBuilder = (TripModeInfoBuilder)((Provider) tripModeInfoBuilderProvider).get();
        Context context = (Context)((Provider) contextProvider).get();
        PreferenceStore preferenceStore = (PreferenceStore)((Provider) preferenceStoreProvider).get();
        // Resolved through L4.a_2's get, to match the type the constructor accepted for this slot.
        LocationServicePresenter locationServicePresenter = (LocationServicePresenter)((L4.a_2) locationServicePresenterProvider).get();
        NumberFormatCache numberFormatCache = (NumberFormatCache)((Provider) numberFormatCacheProvider).get();
        UnitFormatter unitFormatter = (UnitFormatter)((Provider) unitFormatterProvider).get();
        BorderManager borderManager = (BorderManager)((Provider) borderManagerProvider).get();
        SharedPreferences sharedPreferences = (SharedPreferences)((Provider) preferencesProvider).get();
        // The permission checker comes from the PermissionCheckerProvider's get, and the result is
        // cast to PermissionChecker.
        PermissionChecker permissionChecker = (PermissionChecker)((PermissionCheckerProvider) permissionCheckerFactoryProvider).get();
        // The location service presenter goes in seventh, between preferenceStore and
        // numberFormatCache, the same place it takes among this class's constructor parameters.
        return new TripSettingsPresenter(vehicleRepository, tripModeRepository, tripAutoModeRepository, tripModeInfoBuilder, context, preferenceStore, locationServicePresenter, numberFormatCache, unitFormatter, borderManager, sharedPreferences, permissionChecker);
    }
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 1:
                // Kind 1 layouts have a LinearLayout root. Every other kind, 0 included, is cast
                // to ConstraintLayout, and that cast throws ClassCastException if the stored root
                // is some other ViewGroup.
                return (LinearLayout)this.vehicleRepositoryProvider;
            default:
                return (ConstraintLayout)this.vehicleRepositoryProvider;
        }
    }
}
