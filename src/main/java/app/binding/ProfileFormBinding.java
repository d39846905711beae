/*
 * Collects references to the views of a large profile form (images, rows, text inputs with their
 * TextInputLayout wrappers, spinners and labels) so code filling or reading the form uses fields
 * instead of lookups. The single constructor takes every view positionally and stores each in the
 * field of the same name, doing no lookup or check of its own. getRoot returns the outer
 * LinearLayout, and there is no layoutVariant.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

public final class ProfileFormBinding implements ViewBinding {
  /**
   * The outer container returned by getRoot; every other field is a view the caller found inside
   * it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Nine ConstraintLayout rows are declared across the field list (detailsRow through thirdRow),
   * each held as its own field so a whole row can be handled as one view.
   */
  @NonNull
  public final ConstraintLayout detailsRow;

  @NonNull
  public final ConstraintLayout tagsRow;

  /**
   * Eight ImageViews are interleaved with the rows; in the constructor avatarImage, logoImage,
   * bannerImage, photoImage and iconImage come near the start, and flagImage, badgeImage and
   * statusImage only after detailsRow.
   */
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ConstraintLayout notesRow;

  @NonNull
  public final ConstraintLayout firstRow;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout streetRow;

  @NonNull
  public final ConstraintLayout footerRow;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final ConstraintLayout secondRow;

  @NonNull
  public final ConstraintLayout cityRow;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ConstraintLayout thirdRow;

  @NonNull
  public final ImageView statusImage;

  /**
   * Fourteen AppCompatEditText inputs; twelve have a TextInputLayout field of matching name
   * further down (streetInput with streetLayout, and so on), while extraInput and extraTwoInput
   * have none.
   */
  @NonNull
  public final AppCompatEditText cityInput;

  @NonNull
  public final AppCompatEditText streetInput;

  @NonNull
  public final AppCompatEditText extraTwoInput;

  @NonNull
  public final AppCompatEditText firstNameInput;

  @NonNull
  public final AppCompatEditText tagsInput;

  @NonNull
  public final AppCompatEditText emailInput;

  @NonNull
  public final AppCompatEditText zipInput;

  @NonNull
  public final AppCompatEditText lastNameInput;

  @NonNull
  public final AppCompatEditText linksInput;

  @NonNull
  public final AppCompatEditText notesInput;

  @NonNull
  public final AppCompatEditText extraInput;

  @NonNull
  public final AppCompatEditText phoneInput;

  @NonNull
  public final AppCompatEditText websiteInput;

  @NonNull
  public final AppCompatEditText middleNameInput;

  /**
   * Thirteen Spinners share one type, so in the constructor they are the easiest arguments to pass
   * in the wrong slot without any compile error.
   */
  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final Spinner timezoneSpinner;

  @NonNull
  public final Spinner currencySpinner;

  @NonNull
  public final Spinner suffixSpinner;

  @NonNull
  public final Spinner prefixSpinner;

  @NonNull
  public final Spinner categorySpinner;

  @NonNull
  public final Spinner genderSpinner;

  @NonNull
  public final Spinner statusSpinner;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final Spinner prioritySpinner;

  @NonNull
  public final Spinner regionSpinner;

  @NonNull
  public final Spinner titleSpinner;

  @NonNull
  public final Spinner citySpinner;

  /**
   * Five plain TextView labels, separate views from the TextInputLayout wrappers below.
   */
  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView footerLabel;

  /**
   * Twelve TextInputLayout wrappers, one per matching input; wrapper and input are separate
   * fields, so a hint or error set on the layout and text read from the input go through different
   * references.
   */
  @NonNull
  public final TextInputLayout zipLayout;

  @NonNull
  public final TextInputLayout cityLayout;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputLayout linksLayout;

  @NonNull
  public final TextInputLayout notesLayout;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout streetLayout;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final TextInputLayout tagsLayout;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextInputLayout websiteLayout;

  @NonNull
  public final TextInputLayout middleNameLayout;

  /**
   * Arguments are grouped by form section rather than by type or declaration order, e.g. the three
   * name inputs, then their three layouts, then suffixSpinner; callers must match this order
   * exactly, since adjacent parameters of equal type are not checked against the views they are
   * meant for.
   */
  public ProfileFormBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView avatarImage,
      @NonNull ImageView logoImage, @NonNull ImageView bannerImage, @NonNull ImageView photoImage,
      @NonNull ImageView iconImage, @NonNull Spinner countrySpinner,
      @NonNull Spinner regionSpinner, @NonNull Spinner citySpinner,
      @NonNull Spinner genderSpinner, @NonNull Spinner titleSpinner,
      @NonNull Spinner prefixSpinner, @NonNull TextView nameLabel, @NonNull TextView emailLabel,
      @NonNull TextView phoneLabel, @NonNull ConstraintLayout firstRow,
      @NonNull ConstraintLayout secondRow, @NonNull ConstraintLayout thirdRow,
      @NonNull Spinner languageSpinner, @NonNull Spinner timezoneSpinner,
      @NonNull Spinner currencySpinner, @NonNull TextView headerLabel,
      @NonNull ConstraintLayout detailsRow, @NonNull ImageView flagImage,
      @NonNull ImageView badgeImage, @NonNull ImageView statusImage,
      @NonNull AppCompatEditText firstNameInput, @NonNull AppCompatEditText lastNameInput,
      @NonNull AppCompatEditText middleNameInput, @NonNull TextInputLayout firstNameLayout,
      @NonNull TextInputLayout lastNameLayout, @NonNull TextInputLayout middleNameLayout,
      @NonNull Spinner suffixSpinner, @NonNull AppCompatEditText streetInput,
      @NonNull AppCompatEditText cityInput, @NonNull AppCompatEditText zipInput,
      @NonNull TextInputLayout streetLayout, @NonNull TextInputLayout cityLayout,
      @NonNull TextInputLayout zipLayout, @NonNull ConstraintLayout streetRow,
      @NonNull ConstraintLayout cityRow, @NonNull AppCompatEditText emailInput,
      @NonNull AppCompatEditText phoneInput, @NonNull AppCompatEditText websiteInput,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout phoneLayout,
      @NonNull TextInputLayout websiteLayout, @NonNull Spinner statusSpinner,
      @NonNull Spinner prioritySpinner, @NonNull Spinner categorySpinner,
      @NonNull AppCompatEditText notesInput, @NonNull AppCompatEditText tagsInput,
      @NonNull AppCompatEditText linksInput, @NonNull TextInputLayout notesLayout,
      @NonNull TextInputLayout tagsLayout, @NonNull TextInputLayout linksLayout,
      @NonNull ConstraintLayout notesRow, @NonNull ConstraintLayout tagsRow,
      @NonNull TextView footerLabel, @NonNull AppCompatEditText extraInput,
      @NonNull AppCompatEditText extraTwoInput, @NonNull ConstraintLayout footerRow) {
    // Each assignment copies one argument to its field of the same name; the order follows the
    // parameter list and does not affect the result.
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.logoImage = logoImage;
    this.bannerImage = bannerImage;
    this.photoImage = photoImage;
    this.iconImage = iconImage;
    this.countrySpinner = countrySpinner;
    this.regionSpinner = regionSpinner;
    this.citySpinner = citySpinner;
    this.genderSpinner = genderSpinner;
    this.titleSpinner = titleSpinner;
    this.prefixSpinner = prefixSpinner;
    this.nameLabel = nameLabel;
    this.emailLabel = emailLabel;
    this.phoneLabel = phoneLabel;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.languageSpinner = languageSpinner;
    this.timezoneSpinner = timezoneSpinner;
    this.currencySpinner = currencySpinner;
    this.headerLabel = headerLabel;
    this.detailsRow = detailsRow;
    this.flagImage = flagImage;
    this.badgeImage = badgeImage;
    this.statusImage = statusImage;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.middleNameInput = middleNameInput;
    this.firstNameLayout = firstNameLayout;
    this.lastNameLayout = lastNameLayout;
    this.middleNameLayout = middleNameLayout;
    this.suffixSpinner = suffixSpinner;
    this.streetInput = streetInput;
    this.cityInput = cityInput;
    this.zipInput = zipInput;
    this.streetLayout = streetLayout;
    this.cityLayout = cityLayout;
    this.zipLayout = zipLayout;
    this.streetRow = streetRow;
    this.cityRow = cityRow;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.websiteInput = websiteInput;
    this.emailLayout = emailLayout;
    this.phoneLayout = phoneLayout;
    this.websiteLayout = websiteLayout;
    this.statusSpinner = statusSpinner;
    this.prioritySpinner = prioritySpinner;
    this.categorySpinner = categorySpinner;
    this.notesInput = notesInput;
    this.tagsInput = tagsInput;
    this.linksInput = linksInput;
    this.notesLayout = notesLayout;
    this.tagsLayout = tagsLayout;
    this.linksLayout = linksLayout;
    this.notesRow = notesRow;
    this.tagsRow = tagsRow;
    this.footerLabel = footerLabel;
    this.extraInput = extraInput;
    this.extraTwoInput = extraTwoInput;
    this.footerRow = footerRow;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The LinearLayout passed first to the constructor.
    return rootLayout;
  }

}
