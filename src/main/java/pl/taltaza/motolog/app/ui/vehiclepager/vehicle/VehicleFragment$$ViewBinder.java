/*
 * Copies views from a bound layout into VehicleFragment's package-visible fields, and clears them
 * again. bind looks up each id in source through the Finder. It uses findRequiredView, so a
 * missing view makes binding fail instead of leaving a null field. It then casts the view to the
 * field's declared type, and the quoted string names the field in any error. The
 * R.id.llMainPageName view goes into the field llMainVehicleName, so for that one the id and field
 * names differ.
 */
package pl.taltaza.motolog.app.ui.vehiclepager.vehicle;

import android.view.View;

import butterknife.ButterKnife;

import pl.taltaza.motolog.R;

public class VehicleFragment$$ViewBinder<T extends VehicleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; only the cast result is kept on the target.
    View view;
    view = finder.findRequiredView(source, R.id.llMainStats, "field 'llMainStats'");
    target.llMainStats = finder.castView(view, R.id.llMainStats, "field 'llMainStats'");
    view = finder.findRequiredView(source, R.id.llReminders, "field 'llReminders'");
    target.llReminders = finder.castView(view, R.id.llReminders, "field 'llReminders'");
    view = finder.findRequiredView(source, R.id.llFuelEconomy, "field 'llFuelEconomy'");
    target.llFuelEconomy = finder.castView(view, R.id.llFuelEconomy, "field 'llFuelEconomy'");
    view = finder.findRequiredView(source, R.id.llMainPageName, "field 'llMainVehicleName'");
    target.llMainVehicleName = finder.castView(view, R.id.llMainPageName, "field 'llMainVehicleName'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvSyncStatus, "field 'tvSyncStatus'");
    target.tvSyncStatus = finder.castView(view, R.id.tvSyncStatus, "field 'tvSyncStatus'");
    view = finder.findRequiredView(source, R.id.tvFillUp, "field 'tvFillUp'");
    target.tvFillUp = finder.castView(view, R.id.tvFillUp, "field 'tvFillUp'");
    view = finder.findRequiredView(source, R.id.llFillUpVoice, "field 'llFillUpVoice'");
    target.llFillUpVoice = finder.castView(view, R.id.llFillUpVoice, "field 'llFillUpVoice'");
    view = finder.findRequiredView(source, R.id.tvAddBill, "field 'tvAddBill'");
    target.tvAddBill = finder.castView(view, R.id.tvAddBill, "field 'tvAddBill'");
    view = finder.findRequiredView(source, R.id.tvAddReminder, "field 'tvAddReminder'");
    target.tvAddReminder = finder.castView(view, R.id.tvAddReminder, "field 'tvAddReminder'");
    view = finder.findRequiredView(source, R.id.tvStats, "field 'tvStats'");
    target.tvStats = finder.castView(view, R.id.tvStats, "field 'tvStats'");
    view = finder.findRequiredView(source, R.id.tvCharts, "field 'tvCharts'");
    target.tvCharts = finder.castView(view, R.id.tvCharts, "field 'tvCharts'");
  }

  /**
   * Sets all twelve fields to null so the fragment holds no views from a discarded layout; any
   * field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.llMainStats = null;
    target.llReminders = null;
    target.llFuelEconomy = null;
    target.llMainVehicleName = null;
    target.tvName = null;
    target.tvSyncStatus = null;
    target.tvFillUp = null;
    target.llFillUpVoice = null;
    target.tvAddBill = null;
    target.tvAddReminder = null;
    target.tvStats = null;
    target.tvCharts = null;
  }
}
