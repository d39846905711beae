/*
 * Holds a ConstraintLayout root, a nested second ConstraintLayout and two labels, all found by the
 * caller; getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TwoTextRowBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ConstraintLayout secondLayout;

  /**
   * The argument order is root, first label, second layout, second label; the two layouts and the
   * two labels each share a type, so passing them out of order compiles unnoticed.
   */
  public TwoTextRowBinding(@NonNull ConstraintLayout root, @NonNull TextView firstLabel,
      @NonNull ConstraintLayout secondLayout, @NonNull TextView secondLabel, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.firstLabel = firstLabel;
    this.secondLayout = secondLayout;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Any variant returns root.
    switch (layoutVariant) {
      case 0:
        return root;
      default:
        return root;
    }
  }

}
