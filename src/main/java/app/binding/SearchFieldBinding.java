/*
 * Holds a ConstraintLayout root and one AppCompatEditText, both found by the caller, and reports
 * the root from getRoot.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SearchFieldBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatEditText editText;

  public SearchFieldBinding(@NonNull ConstraintLayout root, @NonNull AppCompatEditText editText,
      int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.editText = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The nine numbered cases (0 to 8) and the default all return root, so a variant of 8 or of 20
    // gives the same view.
    switch (layoutVariant) {
      case 0:
        return root;
      case 1:
        return root;
      case 2:
        return root;
      case 3:
        return root;
      case 4:
        return root;
      case 5:
        return root;
      case 6:
        return root;
      case 7:
        return root;
      case 8:
        return root;
      default:
        return root;
    }
  }

}
