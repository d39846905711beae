/*
 * Holds typed references to the timeline tab's views, so the fragment reads them without repeated
 * lookups. Callers get an instance from inflate, which creates the layout and passes its root to
 * bind, or from bind directly on a root that is already inflated. bind looks up each view by id
 * inside the root and stops at the first one missing and throws, so a returned binding has every
 * field set. The root itself also fills the coordinator field.
 */
package app.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.taltaza.motolog.app.R;

/**
 * The view binding of res/layout/fragment_home.xml (the timeline tab), as generated.
 */
public final class FragmentHomeBinding implements ViewBinding {
    /**
     * The layout's root, and the same object as coordinator, since bind passes the root for both.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FloatingActionButton addFabBtn;
    @NonNull
    public final AppBarLayout appBarOverlay;
    @NonNull
    public final LinearLayout controlsLayout;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final ToggleButton expenseToggle;
    @NonNull
    public final ToggleButton fuelToggle;
    @NonNull
    public final ToggleButton incomeToggle;
    @NonNull
    public final ToggleButton noteToggle;
    @NonNull
    public final ToggleButton serviceToggle;
    @NonNull
    public final RecyclerView timelineRecyclerView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ToggleButton tripToggle;

    /**
     * Private, so only bind builds a binding, and only after it has found every view.
     */
    private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton addFabBtn,
            @NonNull AppBarLayout appBarOverlay, @NonNull LinearLayout controlsLayout,
            @NonNull CoordinatorLayout coordinator, @NonNull ToggleButton expenseToggle,
            @NonNull ToggleButton fuelToggle, @NonNull ToggleButton incomeToggle, @NonNull ToggleButton noteToggle,
            @NonNull ToggleButton serviceToggle, @NonNull RecyclerView timelineRecyclerView,
            @NonNull Toolbar toolbar, @NonNull ToggleButton tripToggle) {
        this.rootView = rootView;
        this.addFabBtn = addFabBtn;
        this.appBarOverlay = appBarOverlay;
        this.controlsLayout = controlsLayout;
        this.coordinator = coordinator;
        this.expenseToggle = expenseToggle;
        this.fuelToggle = fuelToggle;
        this.incomeToggle = incomeToggle;
        this.noteToggle = noteToggle;
        this.serviceToggle = serviceToggle;
        this.timelineRecyclerView = timelineRecyclerView;
        this.toolbar = toolbar;
        this.tripToggle = tripToggle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so its layout params apply, but attaching is done by hand below.
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error code after it, and
        // only a complete set of views reaches the return.
        missingId: {
            // id is set before each lookup so that, on a break, it still holds the id of the view
            // that was missing. For example, if fuel_toggle is absent, id is R.id.fuel_toggle when
            // the error is built.
            id = R.id.add_fab_btn;
            // findChildViewById searches the root's descendants and gives null when no view has
            // the id.
            FloatingActionButton addFabBtn = ViewBindings.findChildViewById(rootView, id);
            if (addFabBtn == null) {
                break missingId;
            }
            id = R.id.app_bar_overlay;
            AppBarLayout appBarOverlay = ViewBindings.findChildViewById(rootView, id);
            if (appBarOverlay == null) {
                break missingId;
            }
            id = R.id.controls_layout;
            LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlsLayout == null) {
                break missingId;
            }
            // The root is cast rather than looked up, so the layout's root must be a
            // CoordinatorLayout or this line throws ClassCastException.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
            id = R.id.expense_toggle;
            ToggleButton expenseToggle = ViewBindings.findChildViewById(rootView, id);
            if (expenseToggle == null) {
                break missingId;
            }
            id = R.id.fuel_toggle;
            ToggleButton fuelToggle = ViewBindings.findChildViewById(rootView, id);
            if (fuelToggle == null) {
                break missingId;
            }
            id = R.id.income_toggle;
            ToggleButton incomeToggle = ViewBindings.findChildViewById(rootView, id);
            if (incomeToggle == null) {
                break missingId;
            }
            id = R.id.note_toggle;
            ToggleButton noteToggle = ViewBindings.findChildViewById(rootView, id);
            if (noteToggle == null) {
                break missingId;
            }
            id = R.id.service_toggle;
            ToggleButton serviceToggle = ViewBindings.findChildViewById(rootView, id);
            if (serviceToggle == null) {
                break missingId;
            }
            id = R.id.timeline_recycler_view;
            RecyclerView timelineRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (timelineRecyclerView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.trip_toggle;
            ToggleButton tripToggle = ViewBindings.findChildViewById(rootView, id);
            if (tripToggle == null) {
                break missingId;
            }
            return new FragmentHomeBinding((CoordinatorLayout) rootView, addFabBtn, appBarOverlay, controlsLayout,
                    coordinator, expenseToggle, fuelToggle, incomeToggle, noteToggle, serviceToggle,
                    timelineRecyclerView, toolbar, tripToggle);
        }
        // Turns the numeric id into its full resource name, so the error message names the view in
        // readable form.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, in line with the @NonNull fields
        // that could not otherwise be filled.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
