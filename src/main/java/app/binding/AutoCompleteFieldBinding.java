/*
 * Pairs the manufacturer row's root with its auto-complete field. It has no inflate or bind, so
 * the caller finds both views and passes them to the constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView;

/** The vehicle form's manufacturer row (layout form_manufacturer_row): the row and its auto-complete field. */
public final class AutoCompleteFieldBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final InstantAutoCompleteTextView input;

  public AutoCompleteFieldBinding(@NonNull ConstraintLayout root, @NonNull InstantAutoCompleteTextView input) {
    this.root = root;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root given to the constructor, which is the view to place in the form.
    return root;
  }
}
