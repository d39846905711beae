/*
 * Holds a CoordinatorLayout screen with its app bar, RecyclerView and floating action button.
 * Three constructors record variant 0, 1 or 2 depending on argument order and count, and the
 * static inflate builds variant 0 straight from the coordinator_screen layout. getRoot returns the
 * CoordinatorLayout in every variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.taltaza.motolog.app.R;

public final class CoordinatorScreenBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Variant 0 takes the RecyclerView before the fab; this is the overload inflate calls.
   */
  public CoordinatorScreenBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull AppBarLayout appBar, @NonNull RecyclerView recyclerView,
      @NonNull FloatingActionButton fab) {
    this.layoutVariant = 0;
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.fab = fab;
  }

  /**
   * Variant 1 takes the fab before the RecyclerView plus a Toolbar argument, which is what tells
   * it apart from variant 2.
   */
  public CoordinatorScreenBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull AppBarLayout appBar, @NonNull FloatingActionButton fab,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.layoutVariant = 1;
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.fab = fab;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // All three cases reach rootLayout.
    switch (layoutVariant) {
      case 0:
        return rootLayout;
      case 1:
        return rootLayout;
      default:
        return rootLayout;
    }
  }

  /**
   * Same argument order as variant 1 but without the Toolbar; records variant 2.
   */
  public CoordinatorScreenBinding(CoordinatorLayout rootLayout, AppBarLayout appBar,
      FloatingActionButton fab, RecyclerView recyclerView) {
    this.layoutVariant = 2;
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.fab = fab;
    this.recyclerView = recyclerView;
  }

  /** Inflates R.layout.coordinator_screen (unattached) and binds its views. */
  @NonNull
  public static CoordinatorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false gives a detached tree that the caller must add to a
    // hierarchy itself. The layout's top view must be a CoordinatorLayout for the cast, and
    // findViewById returns null for an ID the layout lacks, which then goes into the binding as
    // is.
    View root = inflater.inflate(R.layout.coordinator_screen, null, false);
    return new CoordinatorScreenBinding((CoordinatorLayout) root,
        (AppBarLayout) root.findViewById(R.id.appBar),
        (RecyclerView) root.findViewById(R.id.recyclerView),
        (FloatingActionButton) root.findViewById(R.id.fab));
  }
}
