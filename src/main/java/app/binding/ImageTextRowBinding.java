/*
 * Binds a ConstraintLayout row with an icon and a label. bind looks both children up under the
 * given view and throws a NullPointerException naming the first missing ID; when both exist, the
 * same row view is stored as both root and footerLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextRowBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * root and footerLayout may be one and the same view, as bind makes them.
   */
  public ImageTextRowBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull ConstraintLayout footerLayout, int layoutVariant) {
    this.layoutVariant = layoutVariant;
    this.root = root;
    this.icon = icon;
    this.label = label;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Cases 0, 1 and default all return root.
    switch (layoutVariant) {
      case 0:
        return root;
      case 1:
        return root;
      default:
        return root;
    }
  }


  /**
   * Binds a bottom sheet menu row (bottom_sheet_titled_item / bottom_sheet_icon_item): the clickable footer (the root) with
   * its icon and label.
   */
  @NonNull
  public static ImageTextRowBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a failure it holds the ID to report: a missing
    // icon names the icon, and only a found icon with a missing label names the label.
    int id = pl.taltaza.motolog.app.R.id.image_text_row_icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon != null) {
      id = pl.taltaza.motolog.app.R.id.image_text_row_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      // Both children were found; the cast below then needs rootView itself to be a
      // ConstraintLayout, else it throws ClassCastException.
      if (label != null) {
        // the row's root is its clickable footer, so a tap anywhere on the row picks it
        ConstraintLayout footerLayout = (ConstraintLayout) rootView;
        return new ImageTextRowBinding(footerLayout, icon, label, footerLayout, 0);
      }
    }
    // getResourceName turns the numeric ID into the resource's full name so the message points at
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
