package app.ui.bind;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.CardToolbarBinding;

/**
 * A holder of two parts shared by several layouts and uses; kind says which.
 * The layout bindings keep the layout's root and its one child: inflate() and inflateRecyclerLayout() a list
 * (first: the RecyclerView, second: the root), inflateToolbarLayout() and inflateGuidelineLayout() a screen under a
 * card toolbar (first: its CardToolbarBinding, second: the root), bindView() one view (button). The factories that
 * build a binding of their own pass (kind, root, child): kinds 25, 26 and 29.
 */
public final class MultiTypeHolder implements ViewBinding {
    public final int kind;
    @Nullable
    public final Object first;
    @Nullable
    public final Object second;
    public final boolean flag;
    @Nullable
    public final View button;

    public MultiTypeHolder(int kind, @Nullable Object first, @Nullable Object second, boolean flag) {
        this(kind, first, second, flag, null);
    }

    private MultiTypeHolder(int kind, Object first, Object second, boolean flag, View button) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.button = button;
    }

    /** The list layout: a RecyclerView filling a RelativeLayout. */
    @NonNull
    public static MultiTypeHolder inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.fragment_recycler, null, false);
        RecyclerView recyclerView = ViewBindings.findChildViewById(root, pl.taltaza.motolog.app.R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(pl.taltaza.motolog.app.R.id.recyclerView));
        }
        return new MultiTypeHolder(0, recyclerView, root, false);
    }

    @NonNull
    public static MultiTypeHolder inflateRecyclerLayout(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    /** A screen under a card toolbar: the toolbar card and a fragment container below it. */
    @NonNull
    public static MultiTypeHolder inflateToolbarLayout(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.activity_card_toolbar, null, false);
        View card = ViewBindings.findChildViewById(root, pl.taltaza.motolog.app.R.id.card_toolbar);
        if (card == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(pl.taltaza.motolog.app.R.id.card_toolbar));
        }
        return new MultiTypeHolder(1, CardToolbarBinding.bind(card), root, false);
    }

    @NonNull
    public static MultiTypeHolder inflateGuidelineLayout(@NonNull LayoutInflater inflater) {
        return inflateToolbarLayout(inflater);
    }

    /** The fill form's note row (item_fill_list_model): first the note field, second the root. */
    @NonNull
    public static MultiTypeHolder inflateFillNote(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.item_fill_list_model, parent, attachToParent);
        View note = ViewBindings.findChildViewById(root, pl.taltaza.motolog.app.R.id.fill_edit_note);
        if (note == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(pl.taltaza.motolog.app.R.id.fill_edit_note));
        }
        return new MultiTypeHolder(12, note, root, false);
    }

    @NonNull
    public static MultiTypeHolder bindView(@NonNull View view) {
        return new MultiTypeHolder(2, view, view, false, view);
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (kind) {
            case 25:
            case 26:
            case 29:
                return (View) first;
            case 2:
                return button;
            default:
                return (View) second;
        }
    }
}
