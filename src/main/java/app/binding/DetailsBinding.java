package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout/fragment_no_vehicle (NoVehicleFragment looks its views up and builds it with
 * kind 5): the four option rows, the help icon and the two panels, one shown at a time.
 */
public final class DetailsBinding implements ViewBinding {
    // Layout variant this binding was created for.
    public final int kind;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final LinearLayout tryOutView;
    @NonNull
    public final LinearLayout createView;
    @NonNull
    public final LinearLayout importView;
    @NonNull
    public final LinearLayout skipView;
    @NonNull
    public final ImageView helpIcon;
    @NonNull
    public final ConstraintLayout mainPanel;
    @NonNull
    public final ConstraintLayout emptyPanel;

    public DetailsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout tryOutView,
            @NonNull LinearLayout createView, @NonNull LinearLayout importView,
            @NonNull LinearLayout skipView, @NonNull ImageView helpIcon,
            @NonNull ConstraintLayout mainPanel, @NonNull ConstraintLayout emptyPanel, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.tryOutView = tryOutView;
        this.createView = createView;
        this.importView = importView;
        this.skipView = skipView;
        this.helpIcon = helpIcon;
        this.mainPanel = mainPanel;
        this.emptyPanel = emptyPanel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
