/*
 * Groups a LinearLayout bar with two Buttons and a TextView label so callers can wire clicks and
 * text through fields; getRoot returns the LinearLayout for every variant.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ButtonBarBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView labelText;

  /**
   * Both Buttons are positional and share a type, so firstButton and secondButton must be passed
   * in that order or each field points at the other button.
   */
  public ButtonBarBinding(@NonNull LinearLayout rootLayout, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull TextView labelText, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // A variant of 0 or any other value reaches rootLayout.
    switch (layoutVariant) {
      case 0:
        return rootLayout;
      default:
        return rootLayout;
    }
  }

}
