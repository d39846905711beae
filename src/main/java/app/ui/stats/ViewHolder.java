package app.ui.stats;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Accessors for the root view and its shared child views.
 */
public interface ViewHolder {
    LinearLayout getContainer();

    ImageView getIcon();

    TextView getLabel();

    RecyclerView getList();

    View getRoot();
}
