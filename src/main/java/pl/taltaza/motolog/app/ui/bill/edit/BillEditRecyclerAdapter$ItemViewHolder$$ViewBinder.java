/*
 * Links the four views of an item row to an ItemViewHolder. bind finds each view by id in source
 * and casts it into the matching field. unbind nulls the same four fields. The tag group is not
 * among them and is found by its position in the layout instead.
 */
package pl.taltaza.motolog.app.ui.bill.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.taltaza.motolog.R;

public class BillEditRecyclerAdapter$ItemViewHolder$$ViewBinder<T extends BillEditRecyclerAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The views are looked up in the same order as the fields are declared on the holder, and each
   * one is required.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etPrice, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.etPrice, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.tvCurrency, "field 'tvCurrency'");
    target.tvCurrency = finder.castView(view, R.id.tvCurrency, "field 'tvCurrency'");
    view = finder.findRequiredView(source, R.id.etQuantity, "field 'etQuantity'");
    target.etQuantity = finder.castView(view, R.id.etQuantity, "field 'etQuantity'");
  }

  @Override public void unbind(T target) {
    target.etName = null;
    target.etPrice = null;
    target.tvCurrency = null;
    target.etQuantity = null;
  }
}
