package app.views;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by several layouts (the factories pass a layout variant as kind, 4 views).
 * inflate() inflates four_view.xml (the views the inflating screens read); bind() binds a view inflated elsewhere.
 * Named views are found by id under a bound root, or are the views a factory passed, by argument position.
 */
public final class FourViewBinding implements ViewBinding {
    // Layout variant this binding was created for: 0 for inflate/bind, else the kind its factory passes.
    public final int kind;
    private final View[] views;
    @Nullable
    public final View rootView;
    @Nullable
    public final View first;
    @Nullable
    public final View second;
    @Nullable
    public final View third;

    public FourViewBinding(@NonNull View rootView, View view1, View view2, View view3, int kind) {
        this(kind, new View[]{rootView, view1, view2, view3});
    }

    private FourViewBinding(int kind, View[] views) {
        this.kind = kind;
        this.views = views;
        this.rootView = views.length > 0 ? views[0] : null;
        this.first = views.length > 1 ? views[1] : null;
        this.second = views.length > 2 ? views[2] : null;
        this.third = views.length > 3 ? views[3] : null;
    }

    @NonNull
    public static FourViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** The tag lists' row (row_tag_item: its toggle, name and badge), left for the list to add. */
    @NonNull
    public static FourViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.row_tag_item, parent, false);
        return new FourViewBinding(root, root.findViewById(pl.taltaza.motolog.app.R.id.tag_badge),
                root.findViewById(pl.taltaza.motolog.app.R.id.title), root.findViewById(pl.taltaza.motolog.app.R.id.tag_toggle), 16);
    }

    @NonNull
    public static FourViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.four_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds a view inflated elsewhere: the named views are looked up by their ids. */
    @NonNull
    public static FourViewBinding bind(@NonNull View rootView) {
        return new FourViewBinding(0, new View[]{rootView});
    }

    @Override
    @NonNull
    public View getRoot() {
        return views[0];
    }

    /** A named view: found by its id under the root when inflated/bound, else the view the factory passed at pos. */
    private View view(int id, int pos) {
        if (kind == 0 && id != 0) {
            View found = views[0].findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return pos >= 0 && pos < views.length ? views[pos] : null;
    }

    public android.view.View getCoordinatorLayout() {
        return view(pl.taltaza.motolog.app.R.id.coordinatorLayout, 0);
    }

    public androidx.appcompat.widget.Toolbar getToolbar() {
        return (androidx.appcompat.widget.Toolbar) view(pl.taltaza.motolog.app.R.id.toolbar, -1);
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return (androidx.recyclerview.widget.RecyclerView) view(pl.taltaza.motolog.app.R.id.recyclerView, -1);
    }

    public android.widget.TextView getFileSizeView() {
        return (android.widget.TextView) view(0, 1);
    }

    public android.widget.ImageView getImageView() {
        return (android.widget.ImageView) view(0, 2);
    }

    public android.widget.TextView getDimensionsView() {
        return (android.widget.TextView) view(0, 3);
    }

    public android.widget.ImageView getBadgeIcon() {
        return (android.widget.ImageView) view(0, 1);
    }

    public android.widget.TextView getTitle() {
        return (android.widget.TextView) view(pl.taltaza.motolog.app.R.id.title, 2);
    }

    public android.widget.ImageView getToggleIcon() {
        return (android.widget.ImageView) view(0, 3);
    }

    public android.view.View getContainer() {
        return view(pl.taltaza.motolog.app.R.id.container, 1);
    }

    public android.widget.TextView getSubtitleView() {
        return (android.widget.TextView) view(0, 2);
    }

    public android.widget.TextView getTitleView() {
        return (android.widget.TextView) view(0, 3);
    }

    public android.view.View getBillEditTag() {
        return view(0, 1);
    }

    public android.view.View getModelEditTagWrapper() {
        return view(0, 2);
    }
}
