/*
 * Holds a ConstraintLayout root and two TextViews, and offers getCardTitle and getText as
 * accessors for the first and second TextView.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextPairWithTitleBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * The first TextView becomes what getCardTitle returns and the second what getText returns, so
   * swapping these same-typed arguments swaps both accessors.
   */
  public TextPairWithTitleBinding(@NonNull ConstraintLayout root, @NonNull TextView firstText,
      @NonNull TextView secondText, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  /** The title and the text, as the fiscal screen's settings row reads them. */
  @NonNull
  public TextView getCardTitle() {
    return firstText;
  }

  /**
   * Returns the same object as the secondText field.
   */
  @NonNull
  public TextView getText() {
    return secondText;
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

}
