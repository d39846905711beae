/*
 * A view binding that serves several row layouts from one class: it keeps an array whose slot 0 is
 * the root and whose other slots hold the views a factory passed, or only the root when made by
 * inflate or bind. Each getter goes through view(id, pos), which looks the view up by id under the
 * root only when kind is 0, and otherwise, or when the lookup misses, falls back to the array
 * slot. The public fields are filled once from the same slots, so a bound binding has null in
 * every field but rootView.
 */
package app.consumers;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by several layouts (the factories pass a layout variant as kind, 3 or 7 views).
 * inflate() inflates button_group.xml (the views the inflating screens read); bind() binds a view inflated elsewhere.
 * Named views are found by id under a bound root, or are the views a factory passed, by argument position.
 */
public final class ButtonGroupBinding implements ViewBinding {
    // Layout variant this binding was created for: 0 for inflate/bind, else the kind its factory passes.
    public final int kind;
    /**
     * Slot 0 is always the root and slots 1 to 6 are the extra views in argument order, so the
     * array has length 1, 3 or 7.
     */
    private final View[] views;
    @Nullable
    public final View rootView;
    @Nullable
    public final View primaryView;
    @Nullable
    public final View secondaryView;
    @Nullable
    public final View firstButton;
    @Nullable
    public final View firstIcon;
    @Nullable
    public final View secondButton;
    @Nullable
    public final View secondIcon;
    @Nullable
    public final View thirdButton;
    @Nullable
    public final View thirdIcon;

    /**
     * In the three-view form view1 goes to slot 1 and view2 to slot 2, so only the first button
     * and icon pair is set and the second and third pairs stay null.
     */
    public ButtonGroupBinding(@NonNull View rootView, View view1, View view2, int kind) {
        this(kind, new View[]{rootView, view1, view2});
    }

    public ButtonGroupBinding(@NonNull View rootView, View view1, View view2, View view3, View view4, View view5, View view6, int kind) {
        this(kind, new View[]{rootView, view1, view2, view3, view4, view5, view6});
    }

    private ButtonGroupBinding(int kind, View[] views) {
        this.kind = kind;
        this.views = views;
        // A field is null when its slot lies beyond the array. The two naming schemes share slots:
        // primaryView and firstButton both read slot 1, and secondaryView and firstIcon both read
        // slot 2.
        this.rootView = views.length > 0 ? views[0] : null;
        this.primaryView = views.length > 1 ? views[1] : null;
        this.secondaryView = views.length > 2 ? views[2] : null;
        this.firstButton = views.length > 1 ? views[1] : null;
        this.firstIcon = views.length > 2 ? views[2] : null;
        this.secondButton = views.length > 3 ? views[3] : null;
        this.secondIcon = views.length > 4 ? views[4] : null;
        this.thirdButton = views.length > 5 ? views[5] : null;
        this.thirdIcon = views.length > 6 ? views[6] : null;
    }

    @NonNull
    public static ButtonGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, parent != null);
    }

    @NonNull
    public static ButtonGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand, so attachToParent true needs a
        // non-null parent or addView throws. The result goes through bind and so gets kind 0.
        View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.button_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds a view inflated elsewhere: the named views are looked up by their ids. */
    @NonNull
    public static ButtonGroupBinding bind(@NonNull View rootView) {
        return new ButtonGroupBinding(0, new View[]{rootView});
    }

    @Override
    @NonNull
    public View getRoot() {
        return views[0];
    }

    /** A named view: found by its id under the root when inflated/bound, else the view the factory passed at pos. */
    private View view(int id, int pos) {
        // The id lookup runs only for kind 0 bindings and only for a real id. Getters that pass 0
        // always go straight to the slot.
        if (kind == 0 && id != 0) {
            View found = views[0].findViewById(id);
            if (found != null) {
                return found;
            }
        }
        // For example, getButton2 on a seven-view binding of a non-zero kind returns slot 3. On a
        // bound binding whose root has no button2, slot 3 is out of range and the result is null.
        // A negative pos means the view can be found only by id.
        return pos >= 0 && pos < views.length ? views[pos] : null;
    }

    public android.view.View getRootLayout() {
        return view(0, 0);
    }

    public android.view.View getCoordinator() {
        return view(pl.taltaza.motolog.app.R.id.coordinator, 0);
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        // This cast throws ClassCastException when the view that is found, or the one in the
        // fallback slot, has another type. Slot 2 is shared by several getters.
        return (androidx.recyclerview.widget.RecyclerView) view(pl.taltaza.motolog.app.R.id.recyclerView, 2);
    }

    public android.view.View getFab() {
        return view(0, 1);
    }

    public androidx.appcompat.widget.Toolbar getToolbar() {
        return (androidx.appcompat.widget.Toolbar) view(0, -1);
    }

    public androidx.viewpager.widget.ViewPager getViewPager() {
        return (androidx.viewpager.widget.ViewPager) view(0, -1);
    }

    public android.widget.Button getButton() {
        return (android.widget.Button) view(pl.taltaza.motolog.app.R.id.button, 2);
    }

    public android.widget.ImageView getImage() {
        return (android.widget.ImageView) view(pl.taltaza.motolog.app.R.id.image, 1);
    }

    public android.view.ViewGroup getContainer() {
        return (android.view.ViewGroup) view(pl.taltaza.motolog.app.R.id.container, 2);
    }

    public android.widget.EditText getEditText() {
        return (android.widget.EditText) view(pl.taltaza.motolog.app.R.id.editText, -1);
    }

    public android.widget.CompoundButton getShowLabelsSwitch() {
        // This getter and getPayload read slot 2 without a lookup, so on an inflated or bound
        // binding they return null.
        return (android.widget.CompoundButton) view(0, 2);
    }

    public android.widget.TextView getPayload() {
        return (android.widget.TextView) view(0, 2);
    }

    public android.view.View getSecondLayout() {
        return view(0, 1);
    }

    public android.widget.ImageView getIcon() {
        return (android.widget.ImageView) view(pl.taltaza.motolog.app.R.id.icon, 1);
    }

    /** A plan's offer buttons and their state icons (subscription_buttons). */
    public android.widget.Button getButton1() {
        return (android.widget.Button) view(pl.taltaza.motolog.app.R.id.button1, 1);
    }

    public android.widget.Button getButton2() {
        return (android.widget.Button) view(pl.taltaza.motolog.app.R.id.button2, 3);
    }

    public android.widget.Button getButton3() {
        return (android.widget.Button) view(pl.taltaza.motolog.app.R.id.button3, 5);
    }

    public android.widget.ImageView getImage1() {
        return (android.widget.ImageView) view(pl.taltaza.motolog.app.R.id.image1, 2);
    }

    public android.widget.ImageView getImage2() {
        return (android.widget.ImageView) view(pl.taltaza.motolog.app.R.id.image2, 4);
    }

    public android.widget.ImageView getImage3() {
        return (android.widget.ImageView) view(pl.taltaza.motolog.app.R.id.image3, 6);
    }
}
