/*
 * Holds a ConstraintLayout root with three TextViews supplied by the caller; getRoot returns the
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SummaryPanelBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * The three TextViews share a type, so their order alone decides which field gets which view.
   */
  public SummaryPanelBinding(@NonNull ConstraintLayout root, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Cases 0, 1 and default all return root.
    switch (layoutVariant) {
      case 0:
        return root;
      case 1:
        return root;
      default:
        return root;
    }
  }

}
