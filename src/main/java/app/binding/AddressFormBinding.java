/*
 * Bundles already-found views of an address form so callers reach each input, spinner, label and
 * image through a field instead of repeated lookups. The constructor only stores what it is given,
 * and getRoot hands back the outer LinearLayout; unlike most bindings here there is no
 * layoutVariant.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

public final class AddressFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final AppCompatEditText streetInput;

  @NonNull
  public final EditText notesInput;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout rowTwo;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ConstraintLayout rowLayout;

  @NonNull
  public final AppCompatEditText postalInput;

  @NonNull
  public final AppCompatEditText phoneInput;

  @NonNull
  public final EditText websiteInput;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final TextView stateLabel;

  @NonNull
  public final TextView regionLabel;

  @NonNull
  public final TextInputLayout streetLayout;

  @NonNull
  public final TextInputLayout notesLayout;

  /**
   * Parameters are positional and several share a type, such as the three AppCompatEditText
   * inputs, the three TextView labels or the three ImageViews, so passing two of one type in
   * swapped order compiles and binds the wrong views.
   */
  public AddressFormBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView logoImage,
      @NonNull Spinner countrySpinner, @NonNull AppCompatEditText streetInput,
      @NonNull TextInputLayout streetLayout, @NonNull TextView cityLabel,
      @NonNull ConstraintLayout rowLayout, @NonNull ImageView iconImage,
      @NonNull ImageView flagImage, @NonNull AppCompatEditText postalInput,
      @NonNull ConstraintLayout rowTwo, @NonNull TextView regionLabel,
      @NonNull EditText notesInput, @NonNull AppCompatEditText phoneInput,
      @NonNull EditText websiteInput, @NonNull TextInputLayout notesLayout,
      @NonNull TextView stateLabel, @NonNull LinearLayout footerLayout) {
    // Each argument goes into the field of the same name; the assignments follow the parameter
    // list rather than the field declarations, and their order has no effect on the result.
    this.rootLayout = rootLayout;
    this.logoImage = logoImage;
    this.countrySpinner = countrySpinner;
    this.streetInput = streetInput;
    this.streetLayout = streetLayout;
    this.cityLabel = cityLabel;
    this.rowLayout = rowLayout;
    this.iconImage = iconImage;
    this.flagImage = flagImage;
    this.postalInput = postalInput;
    this.rowTwo = rowTwo;
    this.regionLabel = regionLabel;
    this.notesInput = notesInput;
    this.phoneInput = phoneInput;
    this.websiteInput = websiteInput;
    this.notesLayout = notesLayout;
    this.stateLabel = stateLabel;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The LinearLayout passed first to the constructor, the top of the hierarchy these fields
    // point into.
    return rootLayout;
  }

}
