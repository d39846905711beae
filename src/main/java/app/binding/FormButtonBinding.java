/*
 * Holds a ConstraintLayout row with an AppCompatEditText, a Button and a TextView found by the
 * caller, and returns the row as root for every variant.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FormButtonBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final TextView textView;

  /**
   * The edit text comes before the Button in the argument list, while the fields declare the
   * Button first; callers must follow the parameter order.
   */
  public FormButtonBinding(@NonNull ConstraintLayout root, @NonNull AppCompatEditText editText,
      @NonNull Button button, @NonNull TextView textView, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.editText = editText;
    this.button = button;
    this.textView = textView;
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
