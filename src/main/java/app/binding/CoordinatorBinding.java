/*
 * Inflates a screen whose root is a CoordinatorLayout and binds its app bar, toolbar and
 * RecyclerView. inflate checks the three children in that order, stops at the first one missing
 * and throws a NullPointerException naming it. On success it returns kind 0.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

public final class CoordinatorBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    public final AppBarLayout appBar;
    public final CoordinatorLayout coordinatorRoot;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    public CoordinatorBinding(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, Toolbar toolbar, RecyclerView recyclerView2, int kind) {
        this.kind = kind;
        this.coordinatorRoot = coordinatorLayout;
        this.appBar = appBarLayout;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView2;
    }

    @NonNull
    public static CoordinatorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The view is inflated with no parent and is not attached, so the caller adds getRoot() to
        // a hierarchy itself, and the root's XML layout params are not resolved against any
        // parent.
        View itemView = layoutInflater.inflate(2131558825, null, false);
        // viewId tracks the lookup in progress; for example, a found app bar and toolbar with no
        // RecyclerView leaves it at the RecyclerView's id for the error message.
        int viewId = 2131361897;
        AppBarLayout appBar = ViewBindings.findChildViewById(itemView, 2131361897);
        if (appBar != null) {
            // The cast runs only once the app bar is found, so a root of another type fails here
            // with ClassCastException rather than with the missing-view error.
            CoordinatorLayout coordinatorRoot = (CoordinatorLayout) itemView;
            viewId = 2131363288;
            Toolbar toolbar = ViewBindings.findChildViewById(itemView, 2131363288);
            if (toolbar != null) {
                viewId = 2131363409;
                RecyclerView recyclerView = ViewBindings.findChildViewById(itemView, 2131363409);
                if (recyclerView != null) {
                    return new CoordinatorBinding(coordinatorRoot, appBar, toolbar, recyclerView, 0);
                }
            }
        }
        String resourcesName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourcesName));
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.coordinatorRoot;
            default:
                return this.coordinatorRoot;
        }
    }
}
