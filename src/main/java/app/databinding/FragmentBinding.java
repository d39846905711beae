package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.taltaza.motolog.app.R;

/** The binding of layout checkable_item (a row with an icon, a title, a subtitle and a check box), as generated. */
public final class FragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final CheckBox checkBox;
    public final ConstraintLayout container;
    public final ImageView icon;
    public final TextView subtitle;
    public final TextView title;

    private FragmentBinding(ConstraintLayout rootView, CheckBox checkBox, ConstraintLayout container, ImageView icon,
                            TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.container = container;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.checkable_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentBinding bind(View rootView) {
        ConstraintLayout container = (ConstraintLayout) rootView;
        return new FragmentBinding(container, rootView.findViewById(R.id.checkBox), container,
                rootView.findViewById(R.id.icon), rootView.findViewById(R.id.subtitle), rootView.findViewById(R.id.title));
    }
}
