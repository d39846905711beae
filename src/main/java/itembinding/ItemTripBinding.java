/*
 * Holds the views of the trip details list's vehicle row as public final fields, filled by the
 * public constructor from views the caller has already found; there is no inflate or bind here, so
 * the caller owns the lookup.
 */
package itembinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The binding of view_trips, the trip details list's vehicle row (TripViewHolder): the vehicle's
 * logo, brand, model and name; the row's other views are only looked up.
 */
public final class ItemTripBinding implements ViewBinding {
    /**
     * An int passed through the constructor and kept as given for readers of the binding.
     */
    public final int layoutVariant;
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView vehicleBrandTitle;
    @NonNull public final ImageView vehicleLogo;
    @NonNull public final TextView makeModel;
    @NonNull public final TextView vehicleName;

    public ItemTripBinding(@NonNull ConstraintLayout root, @NonNull TextView vehicleBrandTitle,
            @NonNull ImageView vehicleLogo, @NonNull TextView makeModel, @NonNull TextView vehicleName,
            @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6, @NonNull TextView text7,
            @NonNull ImageView image2, @NonNull TextView text8, int layoutVariant) {
        this.layoutVariant = layoutVariant;
        this.root = root;
        this.vehicleBrandTitle = vehicleBrandTitle;
        this.vehicleLogo = vehicleLogo;
        this.makeModel = makeModel;
        this.vehicleName = vehicleName;
    }

    /**
     * Returns the same ConstraintLayout as the root field, typed as View as ViewBinding declares.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
