/*
 * Holds typed references to the edit fill layout's coordinator root, its app bar and its recycler.
 * inflate builds the tree and passes it to bind, which finds the two children by id and throws a
 * NullPointerException naming the first one missing.
 */
package pl.taltaza.motolog.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import pl.taltaza.motolog.app.R;

/** View binding of res/layout/fragment_edit_fill.xml. */
public final class FragmentEditFillBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarCollapse;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView recycler;

  private FragmentEditFillBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarCollapse, @NonNull CoordinatorLayout coordinator,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.appbarCollapse = appbarCollapse;
    this.coordinator = coordinator;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditFillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards, so the binding always holds the layout's
    // root rather than the parent; attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_edit_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditFillBinding bind(@NonNull View rootView) {
    // The app bar is sought first, so if both children are absent the message names
    // appbar_collapse.
    int id = R.id.appbar_collapse;
    missingId: {
      AppBarLayout appbarCollapse = ViewBindings.findChildViewById(rootView, id);
      if (appbarCollapse == null) {
        break missingId;
      }
      // coordinator is the root itself, cast rather than looked up, so it cannot be missing.
      // getRoot and coordinator return the same view, and a root of another type throws
      // ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      return new FragmentEditFillBinding((CoordinatorLayout) rootView, appbarCollapse, coordinator,
          recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
