/*
 * Keeps a ConstraintLayout root, a nested second ConstraintLayout and a
 * ShowAllAutoCompleteTextView found by the caller; getRoot returns the root whatever layoutVariant
 * holds.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView;

public final class AutoCompleteRowBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShowAllAutoCompleteTextView autoCompleteView;

  @NonNull
  public final ConstraintLayout secondLayout;

  /**
   * The second layout comes before the auto-complete view in this argument list, the reverse of
   * the field declarations.
   */
  public AutoCompleteRowBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout secondLayout,
      @NonNull ShowAllAutoCompleteTextView autoCompleteView, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.autoCompleteView = autoCompleteView;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches return root, so variant 1 gives the same view as 0.
    switch (layoutVariant) {
      case 0:
        return root;
      default:
        return root;
    }
  }

}
