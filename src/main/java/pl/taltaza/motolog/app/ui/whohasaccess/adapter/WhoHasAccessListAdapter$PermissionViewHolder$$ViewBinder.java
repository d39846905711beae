/*
 * Binds the three views of a permission list row to a PermissionViewHolder's fields, and clears
 * them again. bind must run before those fields are read, and unbind sets all three back to null.
 */
package pl.taltaza.motolog.app.ui.whohasaccess.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.taltaza.motolog.R;

public class  WhoHasAccessListAdapter$PermissionViewHolder$$ViewBinder<T extends  WhoHasAccessListAdapter.PermissionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view in source and then cast to the field's type. A missing
   * or wrongly typed view fails with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlView, "field 'rlView'");
    target.rlView = finder.castView(view, R.id.rlView, "field 'rlView'");
    view = finder.findRequiredView(source, R.id.tvUserId, "field 'tvUserId'");
    target.tvUserId = finder.castView(view, R.id.tvUserId, "field 'tvUserId'");
    view = finder.findRequiredView(source, R.id.tvAccessLevel, "field 'tvAccessLevel'");
    target.tvAccessLevel = finder.castView(view, R.id.tvAccessLevel, "field 'tvAccessLevel'");
  }

  @Override public void unbind(T target) {
    target.rlView = null;
    target.tvUserId = null;
    target.tvAccessLevel = null;
  }
}
