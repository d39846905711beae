/*
 * Binds the form layout to typed fields. inflate builds the view tree and calls bind, which finds
 * six child views by id and stops at the first one that is absent. The private constructor then
 * stores them with the root. coordinator is the root view cast to CoordinatorLayout, not a child
 * lookup, so it and getRoot return the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import pl.taltaza.motolog.app.R;

/** The binding of res/layout/form.xml (the drive tab), as the view binding generator writes it. */
public final class FormBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbarToolbar;

    @NonNull
    public final FrameLayout bottomBarFrame;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final Button modesBarCenterButton;

    @NonNull
    public final Button modesBarLeftButton;

    @NonNull
    public final Button modesBarRightButton;

    @NonNull
    public final RecyclerView rv;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FormBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbarToolbar,
            @NonNull FrameLayout bottomBarFrame, @NonNull CoordinatorLayout coordinator,
            @NonNull Button modesBarCenterButton, @NonNull Button modesBarLeftButton,
            @NonNull Button modesBarRightButton, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.appbarToolbar = appbarToolbar;
        this.bottomBarFrame = bottomBarFrame;
        this.coordinator = coordinator;
        this.modesBarCenterButton = modesBarCenterButton;
        this.modesBarLeftButton = modesBarLeftButton;
        this.modesBarRightButton = modesBarRightButton;
        this.rv = rv;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no parent to build layout params
        // from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so LayoutInflater returns the inflated root itself;
        // the code below adds it to parent by hand.
        View root = inflater.inflate(R.layout.form, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, and the root stays attached to
            // parent even if bind then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves this block with id still set to the failed lookup, skips the return
        // and reaches the throw.
        missingId: {
            id = R.id.appbar_toolbar;
            // findChildViewById searches only the views below rootView. If appbar_toolbar and rv
            // are both absent, the error names appbar_toolbar because it is looked up first.
            AppBarLayout appbarToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appbarToolbar == null) {
                break missingId;
            }

            id = R.id.bottom_bar_frame;
            FrameLayout bottomBarFrame = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarFrame == null) {
                break missingId;
            }

            // coordinator has no lookup, so it can never be reported missing. A root of another
            // class throws ClassCastException here, before any of the three buttons or rv is
            // looked up.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            id = R.id.modes_bar_center_button;
            Button modesBarCenterButton = ViewBindings.findChildViewById(rootView, id);
            if (modesBarCenterButton == null) {
                break missingId;
            }

            id = R.id.modes_bar_left_button;
            Button modesBarLeftButton = ViewBindings.findChildViewById(rootView, id);
            if (modesBarLeftButton == null) {
                break missingId;
            }

            id = R.id.modes_bar_right_button;
            Button modesBarRightButton = ViewBindings.findChildViewById(rootView, id);
            if (modesBarRightButton == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            return new FormBinding((CoordinatorLayout) rootView, appbarToolbar, bottomBarFrame, coordinator,
                    modesBarCenterButton, modesBarLeftButton, modesBarRightButton, rv);
        }
        // Turns the failed id into its package-qualified resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
