/*
 * Binds two TextViews with no container: the first TextView is itself the root that getRoot
 * returns, so the second is reached only through its field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public TextPairBinding(@NonNull TextView firstText, @NonNull TextView secondText,
      int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // All three branches return firstText.
    switch (layoutVariant) {
      case 0:
        return firstText;
      case 1:
        return firstText;
      default:
        return firstText;
    }
  }

}
