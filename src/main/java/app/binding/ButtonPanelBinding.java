/*
 * Pairs a ConstraintLayout root with a single Button, both supplied by the caller, and exposes the
 * root through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonPanelBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button button;

  public ButtonPanelBinding(@NonNull ConstraintLayout root, @NonNull Button button,
      int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Cases 0 to 6 and the default all return root, so a variant such as 4 or 9 gives the same
    // view; root is the only container this binding holds.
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
      default:
        return root;
    }
  }

}
