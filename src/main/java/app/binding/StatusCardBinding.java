/*
 * Binds a card row with title, subtitle and footer labels, an icon and an inner content layout,
 * and also exposes these under role names: the icon and the title as buttons, and the subtitle,
 * title and footer as views. Two constructors differ only in argument order and record variant 0
 * or 1; inflate builds variant 0 from the item_fill_layout_base layout. getRoot returns the row
 * for either variant.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class StatusCardBinding implements ViewBinding {
  public final int layoutVariant;
  @NonNull
  public final ConstraintLayout rootRow;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  // The fill form's gas station row (FuelPickerViewHolder) reads the card under these names: the map button
  // (the icon), the title that opens the station list, the distance (subtitle) and the description (footer).
  @NonNull
  public final View primaryButton;

  /**
   * Holds the title label, the same object as secondaryView and titleLabel, so a listener set here
   * and text set through secondaryView act on one view.
   */
  @NonNull
  public final View secondaryButton;

  /**
   * The subtitle label under a second name.
   */
  @NonNull
  public final TextView primaryView;

  /**
   * The title label again, shared with secondaryButton.
   */
  @NonNull
  public final TextView secondaryView;

  /**
   * The footer label under a second name.
   */
  @NonNull
  public final TextView detailView;

  /**
   * Variant 0 takes the title before the icon. Both constructors fill the role fields the same
   * way, so a change to one mapping must be made in both.
   */
  public StatusCardBinding(@NonNull ConstraintLayout rootRow, @NonNull TextView titleLabel,
      @NonNull ImageView iconImage, @NonNull TextView subtitleLabel, @NonNull TextView footerLabel,
      @NonNull ConstraintLayout contentLayout) {
    this.layoutVariant = 0;
    this.rootRow = rootRow;
    this.titleLabel = titleLabel;
    this.iconImage = iconImage;
    this.subtitleLabel = subtitleLabel;
    this.footerLabel = footerLabel;
    this.contentLayout = contentLayout;
    this.primaryButton = iconImage;
    this.secondaryButton = titleLabel;
    this.primaryView = subtitleLabel;
    this.secondaryView = titleLabel;
    this.detailView = footerLabel;
  }

  /**
   * Variant 1 takes the content layout second and the icon after the subtitle; the argument types
   * alone pick this overload over variant 0.
   */
  public StatusCardBinding(@NonNull ConstraintLayout rootRow,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleLabel,
      @NonNull TextView subtitleLabel, @NonNull ImageView iconImage,
      @NonNull TextView footerLabel) {
    this.layoutVariant = 1;
    this.rootRow = rootRow;
    this.contentLayout = contentLayout;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.iconImage = iconImage;
    this.footerLabel = footerLabel;
    this.primaryButton = iconImage;
    this.secondaryButton = titleLabel;
    this.primaryView = subtitleLabel;
    this.secondaryView = titleLabel;
    this.detailView = footerLabel;
  }

  /** The fill form's gas station row (item_fill_layout_base), variant 0. */
  @NonNull
  public static StatusCardBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false, so parent only supplies layout parameters; attaching, when
    // asked, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.item_fill_layout_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Follows the variant 0 argument order. The root must be a ConstraintLayout for the cast, and
    // a findViewById that misses returns null, which is passed on as is.
    return new StatusCardBinding((ConstraintLayout) root,
        (TextView) root.findViewById(pl.taltaza.motolog.app.R.id.fill_edit_gas_station),
        (ImageView) root.findViewById(pl.taltaza.motolog.app.R.id.fill_station_map),
        (TextView) root.findViewById(pl.taltaza.motolog.app.R.id.fill_station_distance),
        (TextView) root.findViewById(pl.taltaza.motolog.app.R.id.fill_station_description),
        (ConstraintLayout) root.findViewById(pl.taltaza.motolog.app.R.id.fill_station_content));
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches return rootRow.
    switch (layoutVariant) {
      case 0:
        return rootRow;
      default:
        return rootRow;
    }
  }

}
