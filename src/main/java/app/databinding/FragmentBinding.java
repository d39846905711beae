package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pl.taltaza.motolog.app.R;

/**
 * The binding of layout checkable_item (a row with an icon, a title, a subtitle and a check box), as generated; the
 * layout branches of app.stats.SwitchFunction build it with a kind: 5 for the vehicle row (layout vehicle), 8 for a
 * stat group card with its period button (layout item_stat_period), whose views then fill the stat group fields.
 */
public final class FragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final CheckBox checkBox;
    public final ConstraintLayout container;
    public final ImageView icon;
    public final TextView subtitle;
    public final TextView title;
    public final LinearLayout statGroupHeaderWrapper;
    public final Button statGroupItemPeriodButton;
    public final RecyclerView statGroupItemRecyclerView;
    public final ImageView vIcon;
    public final TextView vTitle;

    private FragmentBinding(ConstraintLayout rootView, CheckBox checkBox, ConstraintLayout container, ImageView icon,
                            TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.container = container;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
        this.statGroupHeaderWrapper = null;
        this.statGroupItemPeriodButton = null;
        this.statGroupItemRecyclerView = null;
        this.vIcon = null;
        this.vTitle = null;
    }

    /** The views a layout branch looked up, in its order, and the kind of its layout (5 or 8, see above). */
    public FragmentBinding(ConstraintLayout rootView, View first, View second, View third, View fourth, View fifth, int kind) {
        this.rootView = rootView;
        boolean row = kind == 5;
        this.title = row ? (TextView) first : null;
        this.checkBox = row ? (CheckBox) second : null;
        this.icon = row ? (ImageView) third : null;
        this.subtitle = row ? (TextView) fourth : null;
        this.container = row ? (ConstraintLayout) fifth : null;
        this.statGroupHeaderWrapper = row ? null : (LinearLayout) first;
        this.statGroupItemPeriodButton = row ? null : (Button) second;
        this.statGroupItemRecyclerView = row ? null : (RecyclerView) third;
        this.vIcon = row ? null : (ImageView) fourth;
        this.vTitle = row ? null : (TextView) fifth;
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
