/*
 * Holds two ConstraintLayouts, the root and a second nested layout, as supplied by the caller;
 * getRoot yields the root for any layoutVariant.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DoubleLayoutBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout secondLayout;

  public DoubleLayoutBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout secondLayout,
      int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Variant 0 and every other value return root.
    switch (layoutVariant) {
      case 0:
        return root;
      default:
        return root;
    }
  }

}
