package detailsui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The binding of item_trip, the trip details list's figures row: the start time, the distance with
 * its unit and the total duration, between the previous and next buttons, with the show-route
 * button in the middle (buttonPrev / buttonMid / buttonNext are the names TripButtonsViewHolder uses).
 */
public final class DetailsBinding implements ViewBinding {
    public final int layoutVariant;
    @NonNull public final ConstraintLayout root;
    @NonNull public final FrameLayout buttonMid;
    @NonNull public final TextView timestampView;
    @NonNull public final TextView distanceView;
    @NonNull public final TextView distanceUnitView;
    @NonNull public final ImageButton previousButton;
    @NonNull public final ImageButton nextButton;
    @NonNull public final TextView totalDurationView;
    @NonNull public final ImageButton buttonPrev;
    @NonNull public final ImageButton buttonNext;

    public DetailsBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout buttonMid,
            @NonNull TextView timestampView, @NonNull TextView distanceView, @NonNull TextView distanceUnitView,
            @NonNull ImageButton previousButton, @NonNull ImageButton nextButton,
            @NonNull TextView totalDurationView, int layoutVariant) {
        this.layoutVariant = layoutVariant;
        this.root = root;
        this.buttonMid = buttonMid;
        this.timestampView = timestampView;
        this.distanceView = distanceView;
        this.distanceUnitView = distanceUnitView;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.totalDurationView = totalDurationView;
        this.buttonPrev = previousButton;
        this.buttonNext = nextButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
