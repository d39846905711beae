/*
 * Pairs a ConstraintLayout root with one label TextView; the layoutVariant the caller records does
 * not change what getRoot returns.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HeaderBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView labelText;

  public HeaderBinding(@NonNull ConstraintLayout root, @NonNull TextView labelText,
      int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Cases 0 to 7 and the default all return root, so a variant of 3 or 12 gives the same view.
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
      default:
        return root;
    }
  }

}
