/*
 * Defines a single tab, NO_VEHICLE, carrying a fragment tag and a SwitchingSupplier as its
 * fragment provider; unlike MainTab it has no int id. newNoVehicleFragment forwards to the private
 * creator, which returns a new NoVehicleFragment on each call.
 */
package app.navigation;

import app.callbacks2.SwitchingSupplier;
import app.trip.NoVehicleFragment;

import androidx.fragment.app.Fragment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;

public enum NoVehicleTab {
    NO_VEHICLE("NO_VEHICLE_FRAGMENT_TAG", new SwitchingSupplier(6));

    /**
     * Built once from values(); with a single constant, getEntries always returns a one-element
     * list.
     */
    private static final EnumEntries<NoVehicleTab> entries = EnumEntriesKt.enumEntries(values());
    private final Function0<Object> fragmentProvider;
    private final String fragmentTag;

    public static EnumEntries<NoVehicleTab> getEntries() {
        return entries;
    }

    private static final Fragment createNoVehicleFragment() {
        NoVehicleFragment.Companion.getClass();
        return new NoVehicleFragment();
    }

    public static Fragment newNoVehicleFragment() {
        return createNoVehicleFragment();
    }

    NoVehicleTab(String fragmentTag, Function0<Object> fragmentProvider) {
        this.fragmentTag = fragmentTag;
        this.fragmentProvider = fragmentProvider;
    }

    public final Function0<Object> getFragmentProvider() {
        return this.fragmentProvider;
    }

    public final String getFragmentTag() {
        return this.fragmentTag;
    }
}
