package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The root is a CoordinatorLayout. Unlike CoordinatorScreenBinding, layoutVariant is passed in
 * rather than fixed per constructor.
 */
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
    // Every branch returns root for any layoutVariant.
    switch (layoutVariant) {
      case 0:
        return root;
      default:
        return root;
    }
  }

}
