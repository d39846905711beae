/*
 * Binds the fragment's RecyclerView and floating action button from its inflated layout, and nulls
 * both on unbind. Both views are required, so a layout that lacks either id, or holds a view of
 * another type, fails at bind time.
 */
package pl.taltaza.motolog.app.ui.whohasaccess.fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import pl.taltaza.motolog.R;

public class  WhoHasAccessFragment$$ViewBinder<T extends  WhoHasAccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.fab = null;
  }
}
