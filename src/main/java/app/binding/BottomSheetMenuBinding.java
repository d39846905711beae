/*
 * Binds the bottom sheet menu layout to its list. inflate creates the view tree, and bind finds
 * the plain_menu list in it and fails if it is absent. The private constructor only stores the two
 * views, so every instance comes through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding of bottom_sheet_menu.xml: the list of a bottom sheet menu. */
public final class BottomSheetMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView plainMenu;

    private BottomSheetMenuBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView plainMenu) {
        this.rootView = rootView;
        this.plainMenu = plainMenu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.bottom_sheet_menu, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetMenuBinding bind(@NonNull View rootView) {
        int id = pl.taltaza.motolog.app.R.id.plain_menu;
        RecyclerView plainMenu = ViewBindings.findChildViewById(rootView, id);
        if (plainMenu == null) {
            // A missing list fails here, with the id's resource name in the message, rather than
            // later as a null field.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The cast assumes the layout's root is a LinearLayout; any other root throws
        // ClassCastException.
        return new BottomSheetMenuBinding((LinearLayout) rootView, plainMenu);
    }
}
