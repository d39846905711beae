/*
 * Builds the binding for the list_screen layout: inflate creates the view tree, optionally adds it
 * to a parent, then bind finds the app bar and RecyclerView by ID. bind throws a
 * NullPointerException naming the first required view it cannot find, so an incomplete layout
 * fails at binding time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import pl.taltaza.motolog.app.R;

public final class ListScreenBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recyclerView;

  public ListScreenBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar,
      @NonNull RecyclerView recyclerView, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches return root.
    switch (layoutVariant) {
      case 0:
        return root;
      default:
        return root;
    }
  }

  /**
   * Shorthand for inflating with no parent and no attach, so the result is detached.
   */
  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The literal false keeps the inflater from attaching, so parent only supplies layout
    // parameters; attaching is done by addView below.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, so the exception names the app bar if it is missing, else
    // the RecyclerView.
    int id = R.id.appBar;
    AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
    if (appBar != null) {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView != null) {
        // The cast needs rootView to be a CoordinatorLayout; the binding is recorded as variant 0.
        return new ListScreenBinding((CoordinatorLayout) rootView, appBar, recyclerView, 0);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
