/*
 * Gives the fill row's views as typed fields. inflate builds the row from
 * R.layout.fill_item_view_holder, optionally adds it to a parent and hands the root to bind. bind
 * resolves every view by its numbered resource ID through find, which throws at the first one it
 * cannot find, and passes them all, with the root cast to ConstraintLayout, to the constructor.
 * Most views come in triples whose suffix 1, 2 or 3 picks an entry slot. The Group fields let a
 * caller show or hide a whole set of views with one visibility change.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.taltaza.motolog.app.R;

/**
 * The binding of the fill row (layout fill_item_view_holder; FillItemHolder reads it): the fill's date, mileage,
 * distance and prices, up to three fuel entries and the highway/city, exchange rate, gas station and note groups.
 * The views come in the order the fill row's factory hands them in (FunctionDispatcher kind 23).
 */
public final class FillItemBinding implements ViewBinding {
  /**
   * The view handed to bind, returned as is by getRoot; everything below lives inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cash-consumption block comes as label, unit and value triples; the suffix is the entry
   * slot, and bind fills labels 1 to 3 from item_fill_text_01 to 03, units from 04 to 06 and
   * values from 07 to 09.
   */
  @NonNull
  public final TextView cashConsumptionLabel1;

  @NonNull
  public final TextView cashConsumptionLabel2;

  @NonNull
  public final TextView cashConsumptionLabel3;

  /**
   * Units for the cash-consumption slots, paired by suffix with the labels above and the values
   * below.
   */
  @NonNull
  public final TextView cashConsumptionUnit1;

  @NonNull
  public final TextView cashConsumptionUnit2;

  @NonNull
  public final TextView cashConsumptionUnit3;

  /**
   * Values for the cash-consumption slots; slot 2 and slot 3 sit alongside entryGroup2 and
   * entryGroup3.
   */
  @NonNull
  public final TextView cashConsumptionValue1;

  @NonNull
  public final TextView cashConsumptionValue2;

  @NonNull
  public final TextView cashConsumptionValue3;

  /**
   * The cash-economy block follows the same triple pattern with IDs item_fill_text_10 to 18:
   * labels 10 to 12, units 13 to 15, values 16 to 18.
   */
  @NonNull
  public final TextView cashEconomyLabel1;

  @NonNull
  public final TextView cashEconomyLabel2;

  @NonNull
  public final TextView cashEconomyLabel3;

  @NonNull
  public final TextView cashEconomyUnit1;

  @NonNull
  public final TextView cashEconomyUnit2;

  @NonNull
  public final TextView cashEconomyUnit3;

  @NonNull
  public final TextView cashEconomyValue1;

  @NonNull
  public final TextView cashEconomyValue2;

  @NonNull
  public final TextView cashEconomyValue3;

  /**
   * Read from item_fill_text_21. It is a separate field from highwayCityGroup; which views that
   * Group spans is set in the layout, not here.
   */
  @NonNull
  public final TextView cityValueText;

  /**
   * The fill's date and time, from item_fill_text_22.
   */
  @NonNull
  public final TextView dateTimeText;

  /**
   * From item_fill_text_23. It is a single view, not a triple, so it is shared across slots rather
   * than kept per entry.
   */
  @NonNull
  public final TextView defaultCurrencyUnitText;

  /**
   * ConstraintLayout Groups for slots 2 and 3 (item_fill_group_02 and 03). No Group field exists
   * for slot 1, so slot 1's views can only be reached one by one.
   */
  @NonNull
  public final Group entryGroup2;

  @NonNull
  public final Group entryGroup3;

  /**
   * Fuel-consumption icons for the three slots, from item_fill_image_09 to 11.
   */
  @NonNull
  public final ImageView fuelConsumptionIcon1;

  @NonNull
  public final ImageView fuelConsumptionIcon2;

  @NonNull
  public final ImageView fuelConsumptionIcon3;

  /**
   * Fuel-consumption labels (item_fill_text_24 to 26); units follow from 27 to 29 and values from
   * 30 to 32, again matched by suffix.
   */
  @NonNull
  public final TextView fuelConsumptionLabel1;

  @NonNull
  public final TextView fuelConsumptionLabel2;

  @NonNull
  public final TextView fuelConsumptionLabel3;

  @NonNull
  public final TextView fuelConsumptionUnit1;

  @NonNull
  public final TextView fuelConsumptionUnit2;

  @NonNull
  public final TextView fuelConsumptionUnit3;

  @NonNull
  public final TextView fuelConsumptionValue1;

  @NonNull
  public final TextView fuelConsumptionValue2;

  @NonNull
  public final TextView fuelConsumptionValue3;

  /**
   * Fuel-economy icons for the three slots, from item_fill_image_12 to 14.
   */
  @NonNull
  public final ImageView fuelEconomyIcon1;

  @NonNull
  public final ImageView fuelEconomyIcon2;

  @NonNull
  public final ImageView fuelEconomyIcon3;

  /**
   * Fuel-economy labels (item_fill_text_33 to 35); units follow from 36 to 38 and values from 39
   * to 41.
   */
  @NonNull
  public final TextView fuelEconomyLabel1;

  @NonNull
  public final TextView fuelEconomyLabel2;

  @NonNull
  public final TextView fuelEconomyLabel3;

  @NonNull
  public final TextView fuelEconomyUnit1;

  @NonNull
  public final TextView fuelEconomyUnit2;

  @NonNull
  public final TextView fuelEconomyUnit3;

  @NonNull
  public final TextView fuelEconomyValue1;

  @NonNull
  public final TextView fuelEconomyValue2;

  @NonNull
  public final TextView fuelEconomyValue3;

  /**
   * One fuel icon per slot, from item_fill_image_15 to 17.
   */
  @NonNull
  public final ImageView fuelIcon1;

  @NonNull
  public final ImageView fuelIcon2;

  @NonNull
  public final ImageView fuelIcon3;

  /**
   * Quantity labels (item_fill_text_42 to 44); units follow from 45 to 47 and values from 48 to
   * 50.
   */
  @NonNull
  public final TextView quantityLabel1;

  @NonNull
  public final TextView quantityLabel2;

  @NonNull
  public final TextView quantityLabel3;

  @NonNull
  public final TextView quantityUnit1;

  @NonNull
  public final TextView quantityUnit2;

  @NonNull
  public final TextView quantityUnit3;

  @NonNull
  public final TextView quantityValue1;

  @NonNull
  public final TextView quantityValue2;

  @NonNull
  public final TextView quantityValue3;

  /**
   * Group item_fill_group_04. Its text, gasStationText, is a separate field from
   * item_fill_text_51, so hiding the Group and setting the text are two distinct steps.
   */
  @NonNull
  public final Group gasStationGroup;

  @NonNull
  public final TextView gasStationText;

  /**
   * Group item_fill_group_05; highwayValueText comes from item_fill_text_54.
   */
  @NonNull
  public final Group highwayCityGroup;

  @NonNull
  public final TextView highwayValueText;

  /**
   * Mileage unit and value come from item_fill_text_55 and 56.
   */
  @NonNull
  public final TextView mileageUnitText;

  @NonNull
  public final TextView mileageValueText;

  /**
   * Group item_fill_group_06, paired with noteText from item_fill_text_57.
   */
  @NonNull
  public final Group noteGroup;

  @NonNull
  public final TextView noteText;

  /**
   * The distance unit is item_fill_text_58 and its value is item_fill_text_63, so the two IDs are
   * not adjacent.
   */
  @NonNull
  public final TextView distanceUnitText;

  @NonNull
  public final TextView distanceValueText;

  /**
   * Two overall-price views, from item_fill_text_64 and 65; one carries Default in its name, the
   * other does not.
   */
  @NonNull
  public final TextView priceOverallDefaultValueText;

  @NonNull
  public final TextView priceOverallValueText;

  /**
   * Price summary unit and value, from item_fill_text_66 and 67.
   */
  @NonNull
  public final TextView priceSummaryUnit;

  @NonNull
  public final TextView priceSummaryValue;

  /**
   * Per-slot price units (item_fill_text_69 to 71) and values (72 to 74), matched by suffix to the
   * other triples.
   */
  @NonNull
  public final TextView priceUnit1;

  @NonNull
  public final TextView priceUnit2;

  @NonNull
  public final TextView priceUnit3;

  @NonNull
  public final TextView priceValue1;

  @NonNull
  public final TextView priceValue2;

  @NonNull
  public final TextView priceValue3;

  /**
   * Exchange-rate views: summary 75, unit 76, value 77, plus exchangeGroup from
   * item_fill_group_07. exchangeGroup sits between unit and value, and the constructor and bind
   * keep that same order.
   */
  @NonNull
  public final TextView rateOfExchangeSummaryText;

  @NonNull
  public final TextView rateOfExchangeUnitText;

  @NonNull
  public final Group exchangeGroup;

  @NonNull
  public final TextView rateOfExchangeValueText;

  /**
   * Public, unlike the private constructor of the e-mail binding. Parameter order must match
   * bind's argument list exactly. Most parameters are TextView, so swapping two of them still
   * compiles: passing priceValue1 where priceUnit1 belongs would put a slot's value into its unit
   * view with no error.
   */
  public FillItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cashConsumptionLabel1,
      @NonNull TextView cashConsumptionLabel2,
      @NonNull TextView cashConsumptionLabel3,
      @NonNull TextView cashConsumptionUnit1,
      @NonNull TextView cashConsumptionUnit2,
      @NonNull TextView cashConsumptionUnit3,
      @NonNull TextView cashConsumptionValue1,
      @NonNull TextView cashConsumptionValue2,
      @NonNull TextView cashConsumptionValue3,
      @NonNull TextView cashEconomyLabel1,
      @NonNull TextView cashEconomyLabel2,
      @NonNull TextView cashEconomyLabel3,
      @NonNull TextView cashEconomyUnit1,
      @NonNull TextView cashEconomyUnit2,
      @NonNull TextView cashEconomyUnit3,
      @NonNull TextView cashEconomyValue1,
      @NonNull TextView cashEconomyValue2,
      @NonNull TextView cashEconomyValue3,
      @NonNull TextView cityValueText,
      @NonNull TextView dateTimeText,
      @NonNull TextView defaultCurrencyUnitText,
      @NonNull Group entryGroup2,
      @NonNull Group entryGroup3,
      @NonNull ImageView fuelConsumptionIcon1,
      @NonNull ImageView fuelConsumptionIcon2,
      @NonNull ImageView fuelConsumptionIcon3,
      @NonNull TextView fuelConsumptionLabel1,
      @NonNull TextView fuelConsumptionLabel2,
      @NonNull TextView fuelConsumptionLabel3,
      @NonNull TextView fuelConsumptionUnit1,
      @NonNull TextView fuelConsumptionUnit2,
      @NonNull TextView fuelConsumptionUnit3,
      @NonNull TextView fuelConsumptionValue1,
      @NonNull TextView fuelConsumptionValue2,
      @NonNull TextView fuelConsumptionValue3,
      @NonNull ImageView fuelEconomyIcon1,
      @NonNull ImageView fuelEconomyIcon2,
      @NonNull ImageView fuelEconomyIcon3,
      @NonNull TextView fuelEconomyLabel1,
      @NonNull TextView fuelEconomyLabel2,
      @NonNull TextView fuelEconomyLabel3,
      @NonNull TextView fuelEconomyUnit1,
      @NonNull TextView fuelEconomyUnit2,
      @NonNull TextView fuelEconomyUnit3,
      @NonNull TextView fuelEconomyValue1,
      @NonNull TextView fuelEconomyValue2,
      @NonNull TextView fuelEconomyValue3,
      @NonNull ImageView fuelIcon1,
      @NonNull ImageView fuelIcon2,
      @NonNull ImageView fuelIcon3,
      @NonNull TextView quantityLabel1,
      @NonNull TextView quantityLabel2,
      @NonNull TextView quantityLabel3,
      @NonNull TextView quantityUnit1,
      @NonNull TextView quantityUnit2,
      @NonNull TextView quantityUnit3,
      @NonNull TextView quantityValue1,
      @NonNull TextView quantityValue2,
      @NonNull TextView quantityValue3,
      @NonNull Group gasStationGroup,
      @NonNull TextView gasStationText,
      @NonNull Group highwayCityGroup,
      @NonNull TextView highwayValueText,
      @NonNull TextView mileageUnitText,
      @NonNull TextView mileageValueText,
      @NonNull Group noteGroup,
      @NonNull TextView noteText,
      @NonNull TextView distanceUnitText,
      @NonNull TextView distanceValueText,
      @NonNull TextView priceOverallDefaultValueText,
      @NonNull TextView priceOverallValueText,
      @NonNull TextView priceSummaryUnit,
      @NonNull TextView priceSummaryValue,
      @NonNull TextView priceUnit1,
      @NonNull TextView priceUnit2,
      @NonNull TextView priceUnit3,
      @NonNull TextView priceValue1,
      @NonNull TextView priceValue2,
      @NonNull TextView priceValue3,
      @NonNull TextView rateOfExchangeSummaryText,
      @NonNull TextView rateOfExchangeUnitText,
      @NonNull Group exchangeGroup,
      @NonNull TextView rateOfExchangeValueText) {
    // Only stores references; every lookup and every null check has already happened in bind
    // through find.
    this.rootView = rootView;
    this.cashConsumptionLabel1 = cashConsumptionLabel1;
    this.cashConsumptionLabel2 = cashConsumptionLabel2;
    this.cashConsumptionLabel3 = cashConsumptionLabel3;
    this.cashConsumptionUnit1 = cashConsumptionUnit1;
    this.cashConsumptionUnit2 = cashConsumptionUnit2;
    this.cashConsumptionUnit3 = cashConsumptionUnit3;
    this.cashConsumptionValue1 = cashConsumptionValue1;
    this.cashConsumptionValue2 = cashConsumptionValue2;
    this.cashConsumptionValue3 = cashConsumptionValue3;
    this.cashEconomyLabel1 = cashEconomyLabel1;
    this.cashEconomyLabel2 = cashEconomyLabel2;
    this.cashEconomyLabel3 = cashEconomyLabel3;
    this.cashEconomyUnit1 = cashEconomyUnit1;
    this.cashEconomyUnit2 = cashEconomyUnit2;
    this.cashEconomyUnit3 = cashEconomyUnit3;
    this.cashEconomyValue1 = cashEconomyValue1;
    this.cashEconomyValue2 = cashEconomyValue2;
    this.cashEconomyValue3 = cashEconomyValue3;
    this.cityValueText = cityValueText;
    this.dateTimeText = dateTimeText;
    this.defaultCurrencyUnitText = defaultCurrencyUnitText;
    this.entryGroup2 = entryGroup2;
    this.entryGroup3 = entryGroup3;
    this.fuelConsumptionIcon1 = fuelConsumptionIcon1;
    this.fuelConsumptionIcon2 = fuelConsumptionIcon2;
    this.fuelConsumptionIcon3 = fuelConsumptionIcon3;
    this.fuelConsumptionLabel1 = fuelConsumptionLabel1;
    this.fuelConsumptionLabel2 = fuelConsumptionLabel2;
    this.fuelConsumptionLabel3 = fuelConsumptionLabel3;
    this.fuelConsumptionUnit1 = fuelConsumptionUnit1;
    this.fuelConsumptionUnit2 = fuelConsumptionUnit2;
    this.fuelConsumptionUnit3 = fuelConsumptionUnit3;
    this.fuelConsumptionValue1 = fuelConsumptionValue1;
    this.fuelConsumptionValue2 = fuelConsumptionValue2;
    this.fuelConsumptionValue3 = fuelConsumptionValue3;
    this.fuelEconomyIcon1 = fuelEconomyIcon1;
    this.fuelEconomyIcon2 = fuelEconomyIcon2;
    this.fuelEconomyIcon3 = fuelEconomyIcon3;
    this.fuelEconomyLabel1 = fuelEconomyLabel1;
    this.fuelEconomyLabel2 = fuelEconomyLabel2;
    this.fuelEconomyLabel3 = fuelEconomyLabel3;
    this.fuelEconomyUnit1 = fuelEconomyUnit1;
    this.fuelEconomyUnit2 = fuelEconomyUnit2;
    this.fuelEconomyUnit3 = fuelEconomyUnit3;
    this.fuelEconomyValue1 = fuelEconomyValue1;
    this.fuelEconomyValue2 = fuelEconomyValue2;
    this.fuelEconomyValue3 = fuelEconomyValue3;
    this.fuelIcon1 = fuelIcon1;
    this.fuelIcon2 = fuelIcon2;
    this.fuelIcon3 = fuelIcon3;
    this.quantityLabel1 = quantityLabel1;
    this.quantityLabel2 = quantityLabel2;
    this.quantityLabel3 = quantityLabel3;
    this.quantityUnit1 = quantityUnit1;
    this.quantityUnit2 = quantityUnit2;
    this.quantityUnit3 = quantityUnit3;
    this.quantityValue1 = quantityValue1;
    this.quantityValue2 = quantityValue2;
    this.quantityValue3 = quantityValue3;
    this.gasStationGroup = gasStationGroup;
    this.gasStationText = gasStationText;
    this.highwayCityGroup = highwayCityGroup;
    this.highwayValueText = highwayValueText;
    this.mileageUnitText = mileageUnitText;
    this.mileageValueText = mileageValueText;
    this.noteGroup = noteGroup;
    this.noteText = noteText;
    this.distanceUnitText = distanceUnitText;
    this.distanceValueText = distanceValueText;
    this.priceOverallDefaultValueText = priceOverallDefaultValueText;
    this.priceOverallValueText = priceOverallValueText;
    this.priceSummaryUnit = priceSummaryUnit;
    this.priceSummaryValue = priceSummaryValue;
    this.priceUnit1 = priceUnit1;
    this.priceUnit2 = priceUnit2;
    this.priceUnit3 = priceUnit3;
    this.priceValue1 = priceValue1;
    this.priceValue2 = priceValue2;
    this.priceValue3 = priceValue3;
    this.rateOfExchangeSummaryText = rateOfExchangeSummaryText;
    this.rateOfExchangeUnitText = rateOfExchangeUnitText;
    this.exchangeGroup = exchangeGroup;
    this.rateOfExchangeValueText = rateOfExchangeValueText;
  }

  /**
   * Returns the ConstraintLayout given to the constructor, so the narrower type needs no cast by
   * callers.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload here, so callers always pass a parent, which may be null.
   * Passing the parent to LayoutInflater while attachToRoot is false lets the root take layout
   * params from that parent without being added to it yet.
   */
  @NonNull
  public static FillItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fill_item_view_holder, parent, false);
    // Adds the root only on request; with attachToParent true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root whether or not it was attached, so the binding is the same in both
    // cases.
    return bind(root);
  }

  /**
   * Lookups run in field order, and find throws at the first missing ID, so no lookup after that
   * one runs and no binding is built.
   */
  @NonNull
  public static FillItemBinding bind(@NonNull View rootView) {
    // The type T in find is taken from the local's declared type, so each line here picks
    // TextView, ImageView or Group by its declaration alone.
    TextView cashConsumptionLabel1 = find(rootView, R.id.item_fill_text_01);
    TextView cashConsumptionLabel2 = find(rootView, R.id.item_fill_text_02);
    TextView cashConsumptionLabel3 = find(rootView, R.id.item_fill_text_03);
    TextView cashConsumptionUnit1 = find(rootView, R.id.item_fill_text_04);
    TextView cashConsumptionUnit2 = find(rootView, R.id.item_fill_text_05);
    TextView cashConsumptionUnit3 = find(rootView, R.id.item_fill_text_06);
    TextView cashConsumptionValue1 = find(rootView, R.id.item_fill_text_07);
    TextView cashConsumptionValue2 = find(rootView, R.id.item_fill_text_08);
    TextView cashConsumptionValue3 = find(rootView, R.id.item_fill_text_09);
    TextView cashEconomyLabel1 = find(rootView, R.id.item_fill_text_10);
    TextView cashEconomyLabel2 = find(rootView, R.id.item_fill_text_11);
    TextView cashEconomyLabel3 = find(rootView, R.id.item_fill_text_12);
    TextView cashEconomyUnit1 = find(rootView, R.id.item_fill_text_13);
    TextView cashEconomyUnit2 = find(rootView, R.id.item_fill_text_14);
    TextView cashEconomyUnit3 = find(rootView, R.id.item_fill_text_15);
    TextView cashEconomyValue1 = find(rootView, R.id.item_fill_text_16);
    TextView cashEconomyValue2 = find(rootView, R.id.item_fill_text_17);
    TextView cashEconomyValue3 = find(rootView, R.id.item_fill_text_18);
    TextView cityValueText = find(rootView, R.id.item_fill_text_21);
    TextView dateTimeText = find(rootView, R.id.item_fill_text_22);
    TextView defaultCurrencyUnitText = find(rootView, R.id.item_fill_text_23);
    // The Groups are fetched with the same find as the text views; only the declared local type
    // differs.
    Group entryGroup2 = find(rootView, R.id.item_fill_group_02);
    Group entryGroup3 = find(rootView, R.id.item_fill_group_03);
    ImageView fuelConsumptionIcon1 = find(rootView, R.id.item_fill_image_09);
    ImageView fuelConsumptionIcon2 = find(rootView, R.id.item_fill_image_10);
    ImageView fuelConsumptionIcon3 = find(rootView, R.id.item_fill_image_11);
    TextView fuelConsumptionLabel1 = find(rootView, R.id.item_fill_text_24);
    TextView fuelConsumptionLabel2 = find(rootView, R.id.item_fill_text_25);
    TextView fuelConsumptionLabel3 = find(rootView, R.id.item_fill_text_26);
    TextView fuelConsumptionUnit1 = find(rootView, R.id.item_fill_text_27);
    TextView fuelConsumptionUnit2 = find(rootView, R.id.item_fill_text_28);
    TextView fuelConsumptionUnit3 = find(rootView, R.id.item_fill_text_29);
    TextView fuelConsumptionValue1 = find(rootView, R.id.item_fill_text_30);
    TextView fuelConsumptionValue2 = find(rootView, R.id.item_fill_text_31);
    TextView fuelConsumptionValue3 = find(rootView, R.id.item_fill_text_32);
    ImageView fuelEconomyIcon1 = find(rootView, R.id.item_fill_image_12);
    ImageView fuelEconomyIcon2 = find(rootView, R.id.item_fill_image_13);
    ImageView fuelEconomyIcon3 = find(rootView, R.id.item_fill_image_14);
    TextView fuelEconomyLabel1 = find(rootView, R.id.item_fill_text_33);
    TextView fuelEconomyLabel2 = find(rootView, R.id.item_fill_text_34);
    TextView fuelEconomyLabel3 = find(rootView, R.id.item_fill_text_35);
    TextView fuelEconomyUnit1 = find(rootView, R.id.item_fill_text_36);
    TextView fuelEconomyUnit2 = find(rootView, R.id.item_fill_text_37);
    TextView fuelEconomyUnit3 = find(rootView, R.id.item_fill_text_38);
    TextView fuelEconomyValue1 = find(rootView, R.id.item_fill_text_39);
    TextView fuelEconomyValue2 = find(rootView, R.id.item_fill_text_40);
    TextView fuelEconomyValue3 = find(rootView, R.id.item_fill_text_41);
    ImageView fuelIcon1 = find(rootView, R.id.item_fill_image_15);
    ImageView fuelIcon2 = find(rootView, R.id.item_fill_image_16);
    ImageView fuelIcon3 = find(rootView, R.id.item_fill_image_17);
    TextView quantityLabel1 = find(rootView, R.id.item_fill_text_42);
    TextView quantityLabel2 = find(rootView, R.id.item_fill_text_43);
    TextView quantityLabel3 = find(rootView, R.id.item_fill_text_44);
    TextView quantityUnit1 = find(rootView, R.id.item_fill_text_45);
    TextView quantityUnit2 = find(rootView, R.id.item_fill_text_46);
    TextView quantityUnit3 = find(rootView, R.id.item_fill_text_47);
    TextView quantityValue1 = find(rootView, R.id.item_fill_text_48);
    TextView quantityValue2 = find(rootView, R.id.item_fill_text_49);
    TextView quantityValue3 = find(rootView, R.id.item_fill_text_50);
    Group gasStationGroup = find(rootView, R.id.item_fill_group_04);
    TextView gasStationText = find(rootView, R.id.item_fill_text_51);
    Group highwayCityGroup = find(rootView, R.id.item_fill_group_05);
    TextView highwayValueText = find(rootView, R.id.item_fill_text_54);
    TextView mileageUnitText = find(rootView, R.id.item_fill_text_55);
    TextView mileageValueText = find(rootView, R.id.item_fill_text_56);
    Group noteGroup = find(rootView, R.id.item_fill_group_06);
    TextView noteText = find(rootView, R.id.item_fill_text_57);
    TextView distanceUnitText = find(rootView, R.id.item_fill_text_58);
    TextView distanceValueText = find(rootView, R.id.item_fill_text_63);
    TextView priceOverallDefaultValueText = find(rootView, R.id.item_fill_text_64);
    TextView priceOverallValueText = find(rootView, R.id.item_fill_text_65);
    TextView priceSummaryUnit = find(rootView, R.id.item_fill_text_66);
    TextView priceSummaryValue = find(rootView, R.id.item_fill_text_67);
    TextView priceUnit1 = find(rootView, R.id.item_fill_text_69);
    TextView priceUnit2 = find(rootView, R.id.item_fill_text_70);
    TextView priceUnit3 = find(rootView, R.id.item_fill_text_71);
    TextView priceValue1 = find(rootView, R.id.item_fill_text_72);
    TextView priceValue2 = find(rootView, R.id.item_fill_text_73);
    TextView priceValue3 = find(rootView, R.id.item_fill_text_74);
    TextView rateOfExchangeSummaryText = find(rootView, R.id.item_fill_text_75);
    TextView rateOfExchangeUnitText = find(rootView, R.id.item_fill_text_76);
    Group exchangeGroup = find(rootView, R.id.item_fill_group_07);
    TextView rateOfExchangeValueText = find(rootView, R.id.item_fill_text_77);
    // The root cast runs after all lookups, so a root that is not a ConstraintLayout throws
    // ClassCastException only once every view has been found.
    return new FillItemBinding((ConstraintLayout) rootView, cashConsumptionLabel1, cashConsumptionLabel2, cashConsumptionLabel3, cashConsumptionUnit1, cashConsumptionUnit2, cashConsumptionUnit3, cashConsumptionValue1, cashConsumptionValue2, cashConsumptionValue3, cashEconomyLabel1, cashEconomyLabel2, cashEconomyLabel3, cashEconomyUnit1, cashEconomyUnit2, cashEconomyUnit3, cashEconomyValue1, cashEconomyValue2, cashEconomyValue3, cityValueText, dateTimeText, defaultCurrencyUnitText, entryGroup2, entryGroup3, fuelConsumptionIcon1, fuelConsumptionIcon2, fuelConsumptionIcon3, fuelConsumptionLabel1, fuelConsumptionLabel2, fuelConsumptionLabel3, fuelConsumptionUnit1, fuelConsumptionUnit2, fuelConsumptionUnit3, fuelConsumptionValue1, fuelConsumptionValue2, fuelConsumptionValue3, fuelEconomyIcon1, fuelEconomyIcon2, fuelEconomyIcon3, fuelEconomyLabel1, fuelEconomyLabel2, fuelEconomyLabel3, fuelEconomyUnit1, fuelEconomyUnit2, fuelEconomyUnit3, fuelEconomyValue1, fuelEconomyValue2, fuelEconomyValue3, fuelIcon1, fuelIcon2, fuelIcon3, quantityLabel1, quantityLabel2, quantityLabel3, quantityUnit1, quantityUnit2, quantityUnit3, quantityValue1, quantityValue2, quantityValue3, gasStationGroup, gasStationText, highwayCityGroup, highwayValueText, mileageUnitText, mileageValueText, noteGroup, noteText, distanceUnitText, distanceValueText, priceOverallDefaultValueText, priceOverallValueText, priceSummaryUnit, priceSummaryValue, priceUnit1, priceUnit2, priceUnit3, priceValue1, priceValue2, priceValue3, rateOfExchangeSummaryText, rateOfExchangeUnitText, exchangeGroup, rateOfExchangeValueText);
  }

  /**
   * The suppression covers the generic result. Because of erasure, a view of the wrong class is
   * not caught here; it throws ClassCastException at the assignment in bind, for example an
   * ImageView found under an ID stored into a TextView local.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // ViewBindings.findChildViewById searches the root's children and their descendants, not the
    // root itself. A root that is not a ViewGroup yields null.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName gives the full name, so the message reads like "Missing required view with
      // ID: …:id/item_fill_text_01". An ID unknown to the resources throws
      // Resources.NotFoundException instead.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
