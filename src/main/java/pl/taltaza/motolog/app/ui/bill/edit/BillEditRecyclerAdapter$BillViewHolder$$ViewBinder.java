/*
 * Links the four views of a bill header row to a BillViewHolder. bind looks up each view by id in
 * source and casts it into the field of the same name. unbind sets those four fields back to null
 * so the holder no longer holds the views.
 */
package pl.taltaza.motolog.app.ui.bill.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.taltaza.motolog.R;

public class BillEditRecyclerAdapter$BillViewHolder$$ViewBinder<T extends BillEditRecyclerAdapter.BillViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The text argument names the field in the error the finder raises when a view is absent or has
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvAddNote, "field 'tvAddNote'");
    target.tvAddNote = finder.castView(view, R.id.tvAddNote, "field 'tvAddNote'");
    view = finder.findRequiredView(source, R.id.etMileage, "field 'etMileage'");
    target.etMileage = finder.castView(view, R.id.etMileage, "field 'etMileage'");
    view = finder.findRequiredView(source, R.id.etNote, "field 'etNote'");
    target.etNote = finder.castView(view, R.id.etNote, "field 'etNote'");
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvAddNote = null;
    target.etMileage = null;
    target.etNote = null;
  }
}
