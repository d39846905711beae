/*
 * Gives callers a screen's views through getters that each implementation supplies. toolbar() is a
 * default that forwards to getToolbar, so implementers need not override it.
 */
package pl.taltaza.motolog.app.ui.common;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public interface ActivityViews {

    RecyclerView getRecyclerView();

    Toolbar getToolbar();

    CoordinatorLayout getCoordinatorLayout();

    AppBarLayout getAppBarLayout();

    View getRoot();

    // The tag chooser reads the toolbar under this name.
    default Toolbar toolbar() {
        return getToolbar();
    }
}
