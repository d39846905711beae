/*
 * Binds a ConstraintLayout root, an inner content layout, a Button and a TextView, through two
 * constructors that differ only in argument order. The layoutVariant is fixed by which constructor
 * runs rather than passed in, and getRoot returns the root for either.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardFormBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView textView;

  /**
   * Chosen when the Button comes before the TextView; records variant 0.
   */
  public CardFormBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull Button button,
      @NonNull TextView textView) {
    this.layoutVariant = 0;
    this.rootLayout = rootLayout;
    this.button = button;
    this.contentLayout = contentLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both variants return rootLayout.
    switch (layoutVariant) {
      case 0:
        return rootLayout;
      default:
        return rootLayout;
    }
  }

  /**
   * Chosen when the TextView comes before the Button, since the two overloads take the same types
   * in swapped positions; records variant 1 and fills the same four fields.
   */
  public CardFormBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView textView,
      @NonNull Button button) {
    this.layoutVariant = 1;
    this.contentLayout = contentLayout;
    this.textView = textView;
    this.button = button;
    this.rootLayout = rootLayout;
  }
}
