/*
 * Gives typed access to up to five views of a layout, either inflated from five_view or handed
 * over by a factory along with a layout kind. Every getter goes through view(id, pos): a kind 0
 * binding first searches the root's tree for the id, and then any binding falls back to the view
 * stored at that position. The same positions serve different getters in different layouts, so a
 * getter is meaningful only for the layout whose factory filled those slots.
 */
package app.task2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by several layouts (the factories pass a layout variant as kind, 5 views).
 * inflate() inflates five_view.xml (the views the inflating screens read); bind() binds a view inflated elsewhere.
 * Named views are found by id under a bound root, or are the views a factory passed, by argument position.
 */
public final class FiveViewBinding implements ViewBinding {
    // Layout variant this binding was created for: 0 for inflate/bind, else the kind its factory passes.
    public final int kind;
    /**
     * Index 0 is the root and 1 to 4 hold the factory's views; a binding made by bind holds only
     * the root, so positions 1 to 4 resolve to null.
     */
    private final View[] views;
    @Nullable
    public final View rootView;
    @Nullable
    public final View first;
    @Nullable
    public final View second;
    @Nullable
    public final View third;
    @Nullable
    public final View fourth;

    /**
     * The root goes to slot 0 and view1 to view4 go to slots 1 to 4, which the positional getters
     * read.
     */
    public FiveViewBinding(@NonNull View rootView, View view1, View view2, View view3, View view4, int kind) {
        this(kind, new View[]{rootView, view1, view2, view3, view4});
    }

    /**
     * The length checks let the one-element array from bind leave first to fourth null instead of
     * throwing.
     */
    private FiveViewBinding(int kind, View[] views) {
        this.kind = kind;
        this.views = views;
        this.rootView = views.length > 0 ? views[0] : null;
        this.first = views.length > 1 ? views[1] : null;
        this.second = views.length > 2 ? views[2] : null;
        this.third = views.length > 3 ? views[3] : null;
        this.fourth = views.length > 4 ? views[4] : null;
    }

    @NonNull
    public static FiveViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is not attached, and layout parameters that need a parent are
        // not resolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FiveViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Attaches only when a parent is given, so a null parent never reaches addView.
        return inflate(inflater, parent, parent != null);
    }

    @NonNull
    public static FiveViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards keeps the inflated root as
        // the result; inflating attached would return the parent instead.
        View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.five_view, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds a view inflated elsewhere: the named views are looked up by their ids. */
    @NonNull
    public static FiveViewBinding bind(@NonNull View rootView) {
        return new FiveViewBinding(0, new View[]{rootView});
    }

    @Override
    @NonNull
    public View getRoot() {
        return views[0];
    }

    /** A named view: found by its id under the root when inflated/bound, else the view the factory passed at pos. */
    private View view(int id, int pos) {
        // The id lookup runs only for kind 0 and a nonzero id; bindings of any other kind use the
        // position alone, even for getters that pass an id.
        if (kind == 0 && id != 0) {
            // findViewById also matches the root itself, so an id set on the root returns the
            // root.
            View found = views[0].findViewById(id);
            if (found != null) {
                return found;
            }
        }
        // A position of -1 or past the array gives null; for example, getIcon on a bound view
        // whose tree lacks the icon id reads position 1 of a one-element array and returns null.
        return pos >= 0 && pos < views.length ? views[pos] : null;
    }

    // The bill form's repeat row (item_bill_edit_recurrence, BillEditViewHolder).
    public android.widget.TextView getRecurrenceText() {
        // Position -1 means no fallback: the result is null when the id is missing or the
        // binding's kind is not 0.
        return (android.widget.TextView) view(pl.taltaza.motolog.app.R.id.bill_edit_recurrence_text, -1);
    }

    public android.view.View getRecurrenceGroup() {
        return view(pl.taltaza.motolog.app.R.id.bill_edit_recurrence_group, -1);
    }

    public android.view.View getCoordinatorLayout() {
        // Falls back to slot 0, the root itself.
        return view(pl.taltaza.motolog.app.R.id.coordinatorLayout, 0);
    }

    public com.google.android.material.appbar.AppBarLayout getAppBar() {
        return (com.google.android.material.appbar.AppBarLayout) view(pl.taltaza.motolog.app.R.id.appBar, -1);
    }

    public com.google.android.material.appbar.AppBarLayout getAppBarLayout() {
        return (com.google.android.material.appbar.AppBarLayout) view(pl.taltaza.motolog.app.R.id.appBar, -1);
    }

    public androidx.appcompat.widget.Toolbar getToolbar() {
        return (androidx.appcompat.widget.Toolbar) view(pl.taltaza.motolog.app.R.id.toolbar, -1);
    }

    public androidx.recyclerview.widget.RecyclerView getRvList() {
        return (androidx.recyclerview.widget.RecyclerView) view(pl.taltaza.motolog.app.R.id.rvList, -1);
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return (androidx.recyclerview.widget.RecyclerView) view(pl.taltaza.motolog.app.R.id.rvList, -1);
    }

    public android.widget.TextView getSubtitleView() {
        // Id 0 skips the tree search, so this reads slot 1 for every kind, or gives null for a
        // binding made by bind.
        return (android.widget.TextView) view(0, 1);
    }

    public android.widget.TextView getTitleView() {
        return (android.widget.TextView) view(0, 2);
    }

    public android.widget.ImageView getAvatarView() {
        return (android.widget.ImageView) view(0, 3);
    }

    public android.view.View getContainer() {
        return view(pl.taltaza.motolog.app.R.id.container, 4);
    }

    public android.widget.ImageView getIcon() {
        return (android.widget.ImageView) view(pl.taltaza.motolog.app.R.id.icon, 1);
    }

    /**
     * Slot 3 is also read by getAvatarView, getVIcon, getMileageUnitText and others; the cast
     * throws ClassCastException when that slot holds another view type.
     */
    public android.widget.EditText getInput() {
        return (android.widget.EditText) view(0, 3);
    }

    public com.google.android.material.textfield.TextInputLayout getInputLayout() {
        return (com.google.android.material.textfield.TextInputLayout) view(0, 4);
    }

    public android.widget.LinearLayout getStatGroupHeaderWrapper() {
        return (android.widget.LinearLayout) view(0, 1);
    }

    public androidx.recyclerview.widget.RecyclerView getStatGroupItemRecyclerView() {
        return (androidx.recyclerview.widget.RecyclerView) view(0, 2);
    }

    public android.widget.ImageView getVIcon() {
        return (android.widget.ImageView) view(0, 3);
    }

    public android.widget.TextView getVTitle() {
        return (android.widget.TextView) view(0, 4);
    }

    public android.widget.TextView getDateTimeText() {
        return (android.widget.TextView) view(0, 1);
    }

    public android.widget.TextView getMileageText() {
        return (android.widget.TextView) view(0, 2);
    }

    public android.widget.TextView getMileageUnitText() {
        return (android.widget.TextView) view(0, 3);
    }

    public android.widget.TextView getNoteText() {
        return (android.widget.TextView) view(0, 4);
    }

    public android.widget.TextView getModelEditItemDateValue() {
        return (android.widget.TextView) view(0, 1);
    }

    public android.view.View getModelEditItemDateWrapper() {
        return view(0, 2);
    }

    public android.widget.TextView getModelEditItemTimeValue() {
        return (android.widget.TextView) view(0, 3);
    }

    public android.widget.TextView getModelEditTextValue() {
        return (android.widget.TextView) view(0, 2);
    }

    public android.widget.EditText getEditText() {
        return (android.widget.EditText) view(0, 3);
    }

    public android.widget.Spinner getSpinner() {
        return (android.widget.Spinner) view(0, 2);
    }

    /**
     * A kind 0 binding looks for the row's id; other kinds take slot 1.
     */
    public android.view.View getRecurrenceRow() {
        return view(pl.taltaza.motolog.app.R.id.bill_edit_recurrence_row, 1);
    }

    public android.widget.Spinner getBillEditRecurrenceItemPlannedSpinner() {
        return (android.widget.Spinner) view(pl.taltaza.motolog.app.R.id.bill_edit_recurrence_item_planned_spinner, 2);
    }

    /** The four buttons of a card built with them (the translation card), in their order. */
    public android.view.View getFirstView() {
        return view(0, 1);
    }

    public android.view.View getSecondView() {
        return view(0, 2);
    }

    public android.view.View getThirdView() {
        return view(0, 3);
    }

    public android.view.View getFourthView() {
        return view(0, 4);
    }
}
