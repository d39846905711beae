package app.navigation;

import app.callbacks2.SwitchingSupplier;
import app.trip.NoVehicleFragment;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.y_2;

/**
 * Single-constant counterpart of MainTab: it has a tag and a fragment supplier, but no id.
 */
public enum NoVehicleTab {
    NO_VEHICLE("NO_VEHICLE_FRAGMENT_TAG", new SwitchingSupplier(6));

    /**
     * Built once from values(), so it holds exactly NO_VEHICLE.
     */
    private static final B5.a_2 entries = y_2.i(values());
    private final H5.a_2 fragmentProvider;
    private final String fragmentTag;

    public static B5.a_2 getEntries() {
        return entries;
    }

    private static final Fragment createNoVehicleFragment() {
        NoVehicleFragment.Companion.getClass();
        return new NoVehicleFragment();
    }

    public static Fragment newNoVehicleFragment() {
        return createNoVehicleFragment();
    }

    NoVehicleTab(String fragmentTag, H5.a_2 fragmentProvider) {
        this.fragmentTag = fragmentTag;
        this.fragmentProvider = fragmentProvider;
    }

    public final H5.a_2 getFragmentProvider() {
        return this.fragmentProvider;
    }

    public final String getFragmentTag() {
        return this.fragmentTag;
    }
}
