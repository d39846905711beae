/*
 * Exposes a ConstraintLayout, title and subtitle TextViews, and a root View.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public interface RowBinding {
    ConstraintLayout getLayout();

    TextView getTitle();

    TextView getSubtitle();

    View getRoot();
}
