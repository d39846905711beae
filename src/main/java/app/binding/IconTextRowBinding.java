package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IconTextRowBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  /**
   * labelText comes before iconImage here, unlike the field order. labelText and valueText are
   * both TextViews, so swapping them compiles and exchanges the fields.
   */
  public IconTextRowBinding(@NonNull LinearLayout rootLayout, @NonNull TextView labelText,
      @NonNull ImageView iconImage, @NonNull TextView valueText, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.rootLayout = rootLayout;
    this.labelText = labelText;
    this.iconImage = iconImage;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns rootLayout for every variant.
    switch (layoutVariant) {
      case 0:
        return rootLayout;
      default:
        return rootLayout;
    }
  }

}
