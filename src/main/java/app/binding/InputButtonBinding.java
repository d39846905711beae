/*
 * Holds a ConstraintLayout row with an AppCompatEditText and a Button looked up by the caller, and
 * returns the row as root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class InputButtonBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final AppCompatEditText editText;

  /**
   * The edit text precedes the Button here, the reverse of the field declarations.
   */
  public InputButtonBinding(@NonNull ConstraintLayout root, @NonNull AppCompatEditText editText,
      @NonNull Button button, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.editText = editText;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Variant 0 and all others return root.
    switch (layoutVariant) {
      case 0:
        return root;
      default:
        return root;
    }
  }

}
