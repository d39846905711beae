/*
 * Binds a fuel row layout to typed fields for up to three fuel entries. Each entry has a type
 * spinner, a quantity input, price and total inputs inside text input layouts, and a full-tank
 * check box. There are also containers for the second and third entries and a hidden price value
 * with its wrapper. bind fetches every view through required, which throws as soon as one ID is
 * missing, and passes them by position to the constructor. The root must be a LinearLayout.
 */
package pl.taltaza.motolog.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import pl.taltaza.motolog.app.R;

/** Binding of item_fuel_type, the fill form's fuel entries row. */
public final class ItemFuelTypeBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind fills this from fill_edit_fuel_type, the first entry's type spinner. tertiarySpinner
   * takes fill_edit_fuel_type_2 and primarySpinner takes fill_edit_fuel_type_3.
   */
  @NonNull
  public final Spinner secondarySpinner;

  @NonNull
  public final EditText quantityInput1;

  @NonNull
  public final TextInputLayout priceInputLayout1;

  @NonNull
  public final EditText priceInput1;

  @NonNull
  public final TextInputLayout priceTotalInputLayout1;

  @NonNull
  public final EditText priceTotalInput1;

  @NonNull
  public final CheckBox fullTank1;

  @NonNull
  public final Spinner tertiarySpinner;

  @NonNull
  public final EditText quantityInput2;

  @NonNull
  public final TextInputLayout priceInputLayout2;

  @NonNull
  public final EditText priceInput2;

  @NonNull
  public final TextInputLayout priceTotalInputLayout2;

  @NonNull
  public final EditText priceTotalInput2;

  @NonNull
  public final CheckBox fullTank2;

  @NonNull
  public final LinearLayout fuelEntry2;

  @NonNull
  public final Spinner primarySpinner;

  @NonNull
  public final EditText quantityInput3;

  @NonNull
  public final TextInputLayout priceInputLayout3;

  @NonNull
  public final EditText priceInput3;

  @NonNull
  public final TextInputLayout priceTotalInputLayout3;

  @NonNull
  public final EditText priceTotalInput3;

  @NonNull
  public final CheckBox fullTank3;

  @NonNull
  public final LinearLayout fuelEntry3;

  @NonNull
  public final TextView fillEditPriceHiddenFieldValue;

  @NonNull
  public final ConstraintLayout fillEditPriceHiddenFieldValueWrapper;

  /**
   * Parameters are filled by position from bind, so their order must match the order of the
   * required calls there. Swapping two parameters of the same view type still compiles but binds
   * the wrong views.
   */
  private ItemFuelTypeBinding(@NonNull LinearLayout rootView, @NonNull Spinner secondarySpinner, @NonNull EditText quantityInput1, @NonNull TextInputLayout priceInputLayout1, @NonNull EditText priceInput1, @NonNull TextInputLayout priceTotalInputLayout1, @NonNull EditText priceTotalInput1, @NonNull CheckBox fullTank1, @NonNull Spinner tertiarySpinner, @NonNull EditText quantityInput2, @NonNull TextInputLayout priceInputLayout2, @NonNull EditText priceInput2, @NonNull TextInputLayout priceTotalInputLayout2, @NonNull EditText priceTotalInput2, @NonNull CheckBox fullTank2, @NonNull LinearLayout fuelEntry2, @NonNull Spinner primarySpinner, @NonNull EditText quantityInput3, @NonNull TextInputLayout priceInputLayout3, @NonNull EditText priceInput3, @NonNull TextInputLayout priceTotalInputLayout3, @NonNull EditText priceTotalInput3, @NonNull CheckBox fullTank3, @NonNull LinearLayout fuelEntry3, @NonNull TextView fillEditPriceHiddenFieldValue, @NonNull ConstraintLayout fillEditPriceHiddenFieldValueWrapper) {
    this.rootView = rootView;
    this.secondarySpinner = secondarySpinner;
    this.quantityInput1 = quantityInput1;
    this.priceInputLayout1 = priceInputLayout1;
    this.priceInput1 = priceInput1;
    this.priceTotalInputLayout1 = priceTotalInputLayout1;
    this.priceTotalInput1 = priceTotalInput1;
    this.fullTank1 = fullTank1;
    this.tertiarySpinner = tertiarySpinner;
    this.quantityInput2 = quantityInput2;
    this.priceInputLayout2 = priceInputLayout2;
    this.priceInput2 = priceInput2;
    this.priceTotalInputLayout2 = priceTotalInputLayout2;
    this.priceTotalInput2 = priceTotalInput2;
    this.fullTank2 = fullTank2;
    this.fuelEntry2 = fuelEntry2;
    this.primarySpinner = primarySpinner;
    this.quantityInput3 = quantityInput3;
    this.priceInputLayout3 = priceInputLayout3;
    this.priceInput3 = priceInput3;
    this.priceTotalInputLayout3 = priceTotalInputLayout3;
    this.priceTotalInput3 = priceTotalInput3;
    this.fullTank3 = fullTank3;
    this.fuelEntry3 = fuelEntry3;
    this.fillEditPriceHiddenFieldValue = fillEditPriceHiddenFieldValue;
    this.fillEditPriceHiddenFieldValueWrapper = fillEditPriceHiddenFieldValueWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFuelTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this three-argument form exists. parent supplies layout parameters, and it must be
    // non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.item_fuel_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the child with this ID as whatever type the caller expects. T is inferred from the
   * constructor parameter it fills, and the cast to that type happens at the call site. A view of
   * another type therefore throws ClassCastException there, not here. A missing view throws
   * NullPointerException carrying the ID's resource name.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  @NonNull
  public static ItemFuelTypeBinding bind(@NonNull View rootView) {
    // Java evaluates arguments left to right, so the root cast runs first and the IDs are then
    // checked in the listed order, with the first missing one ending bind. For example, if
    // fill_edit_quantity is absent, the first spinner is found and the second required call
    // throws, naming fill_edit_quantity.
    return new ItemFuelTypeBinding((LinearLayout) rootView,
        required(rootView, R.id.fill_edit_fuel_type),
        required(rootView, R.id.fill_edit_quantity),
        required(rootView, R.id.fill_edit_price_layout),
        required(rootView, R.id.fill_edit_price),
        required(rootView, R.id.fill_edit_total_layout),
        required(rootView, R.id.fill_edit_total),
        required(rootView, R.id.fill_edit_full_tank),
        required(rootView, R.id.fill_edit_fuel_type_2),
        required(rootView, R.id.fill_edit_quantity_2),
        required(rootView, R.id.fill_edit_price_layout_2),
        required(rootView, R.id.fill_edit_price_2),
        required(rootView, R.id.fill_edit_total_layout_2),
        required(rootView, R.id.fill_edit_total_2),
        required(rootView, R.id.fill_edit_full_tank_2),
        required(rootView, R.id.fill_edit_fuel_entry_2),
        required(rootView, R.id.fill_edit_fuel_type_3),
        required(rootView, R.id.fill_edit_quantity_3),
        required(rootView, R.id.fill_edit_price_layout_3),
        required(rootView, R.id.fill_edit_price_3),
        required(rootView, R.id.fill_edit_total_layout_3),
        required(rootView, R.id.fill_edit_total_3),
        required(rootView, R.id.fill_edit_full_tank_3),
        required(rootView, R.id.fill_edit_fuel_entry_3),
        required(rootView, R.id.fill_edit_price_hidden_field_value),
        required(rootView, R.id.fill_edit_price_hidden_field_value_wrapper));
  }
}
