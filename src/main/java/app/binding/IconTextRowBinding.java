/*
 * Binds a LinearLayout row holding an ImageView and two TextViews, and offers inflate to build one
 * from the icon_text_row layout as variant 0. getRoot returns the LinearLayout for every variant.
 */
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
   * The label TextView precedes the ImageView and the value TextView follows it; the two texts
   * share a type, so passing them swapped compiles and binds the wrong text.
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
    // Both branches return rootLayout.
    switch (layoutVariant) {
      case 0:
        return rootLayout;
      default:
        return rootLayout;
    }
  }

  /** Inflates icon_text_row (a plan's feature row): the label, the yes/no icon and the value text. */
  @NonNull
  public static IconTextRowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // The layout's top view must be a LinearLayout for this cast; the null parent leaves the row
    // detached.
    LinearLayout root = (LinearLayout) inflater.inflate(pl.taltaza.motolog.app.R.layout.icon_text_row, null, false);
    // Each child is found by its ID; findViewById yields null for an ID the layout lacks, and that
    // null goes into the binding as is.
    return new IconTextRowBinding(root, (TextView) root.findViewById(pl.taltaza.motolog.app.R.id.label_text),
        (ImageView) root.findViewById(pl.taltaza.motolog.app.R.id.icon_image),
        (TextView) root.findViewById(pl.taltaza.motolog.app.R.id.value_text), 0);
  }
}
