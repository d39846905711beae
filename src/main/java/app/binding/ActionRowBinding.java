/*
 * Holds direct references to a row's views: a ConstraintLayout root with one Button and one
 * TextView, already looked up by the caller. getRoot reports the root whatever layoutVariant
 * holds.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActionRowBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  public ActionRowBinding(@NonNull ConstraintLayout root, @NonNull Button button,
      @NonNull TextView textView, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.button = button;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every branch returns root, so a variant of 0, 1 or any other number yields the same view.
    switch (layoutVariant) {
      case 0:
        return root;
      default:
        return root;
    }
  }

}
