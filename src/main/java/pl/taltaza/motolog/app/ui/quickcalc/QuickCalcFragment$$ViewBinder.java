/*
 * Connects the quick-calculator fragment's view fields to the widgets in its inflated layout, and
 * clears them again. bind runs first: for each field it looks up the widget by its resource id in
 * the given source and casts it to the field's declared type. unbind sets the same nine fields
 * back to null. Any field added to the fragment has to be added to both methods, or it is either
 * never filled or left holding an old view.
 */
package pl.taltaza.motolog.app.ui.quickcalc;

import android.view.View;

import butterknife.ButterKnife;

import pl.taltaza.motolog.R;

/**
 * The type bound ties it to QuickCalcFragment, so the binder can assign the fragment's
 * package-visible fields directly.
 */
public class QuickCalcFragment$$ViewBinder<T extends pl.taltaza.motolog.app.ui.quickcalc.QuickCalcFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one, so a widget missing from the layout fails the bind rather than
   * leaving a field null. The quoted field name is only the text used in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llMainPageName, "field 'llMainPageName'");
    target.llMainPageName = finder.castView(view, R.id.llMainPageName, "field 'llMainPageName'");
    view = finder.findRequiredView(source, R.id.etMainQuickCalcDistance, "field 'etMainQuickCalcDistance'");
    target.etMainQuickCalcDistance = finder.castView(view, R.id.etMainQuickCalcDistance, "field 'etMainQuickCalcDistance'");
    view = finder.findRequiredView(source, R.id.tvMainQuickCalcDistanceUnit, "field 'tvMainQuickCalcDistanceUnit'");
    target.tvMainQuickCalcDistanceUnit = finder.castView(view, R.id.tvMainQuickCalcDistanceUnit, "field 'tvMainQuickCalcDistanceUnit'");
    view = finder.findRequiredView(source, R.id.etMainQuickCalcFuel, "field 'etMainQuickCalcFuel'");
    target.etMainQuickCalcFuel = finder.castView(view, R.id.etMainQuickCalcFuel, "field 'etMainQuickCalcFuel'");
    view = finder.findRequiredView(source, R.id.tvMainQuickCalcVolUnit, "field 'tvMainQuickCalcVolUnit'");
    target.tvMainQuickCalcVolUnit = finder.castView(view, R.id.tvMainQuickCalcVolUnit, "field 'tvMainQuickCalcVolUnit'");
    view = finder.findRequiredView(source, R.id.tvMainQuickCalcFuelConsumption, "field 'tvMainQuickCalcFuelConsumption'");
    target.tvMainQuickCalcFuelConsumption = finder.castView(view, R.id.tvMainQuickCalcFuelConsumption, "field 'tvMainQuickCalcFuelConsumption'");
    view = finder.findRequiredView(source, R.id.tvMainQuickCalcFuelConsumptionUnit, "field 'tvMainQuickCalcFuelConsumptionUnit'");
    target.tvMainQuickCalcFuelConsumptionUnit = finder.castView(view, R.id.tvMainQuickCalcFuelConsumptionUnit, "field 'tvMainQuickCalcFuelConsumptionUnit'");
    view = finder.findRequiredView(source, R.id.tvMainQuickCalcFuelEconomy, "field 'tvMainQuickCalcFuelEconomy'");
    target.tvMainQuickCalcFuelEconomy = finder.castView(view, R.id.tvMainQuickCalcFuelEconomy, "field 'tvMainQuickCalcFuelEconomy'");
    view = finder.findRequiredView(source, R.id.tvMainQuickCalcFuelEconomyUnit, "field 'tvMainQuickCalcFuelEconomyUnit'");
    target.tvMainQuickCalcFuelEconomyUnit = finder.castView(view, R.id.tvMainQuickCalcFuelEconomyUnit, "field 'tvMainQuickCalcFuelEconomyUnit'");
  }

  /**
   * This nulls exactly the fields that bind assigned, so the fragment stops holding on to a view
   * hierarchy it no longer shows.
   */
  @Override public void unbind(T target) {
    target.llMainPageName = null;
    target.etMainQuickCalcDistance = null;
    target.tvMainQuickCalcDistanceUnit = null;
    target.etMainQuickCalcFuel = null;
    target.tvMainQuickCalcVolUnit = null;
    target.tvMainQuickCalcFuelConsumption = null;
    target.tvMainQuickCalcFuelConsumptionUnit = null;
    target.tvMainQuickCalcFuelEconomy = null;
    target.tvMainQuickCalcFuelEconomyUnit = null;
  }
}
