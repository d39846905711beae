/*
 * Binds the statistics screen's layout. inflate builds R.layout.activity_stats and hands its root
 * to bind. bind looks up the pager first and then the tab strip, and returns a binding over the
 * LinearLayout root only when both are found; otherwise it throws, naming the first ID it could
 * not find.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import pl.taltaza.motolog.app.R;

/**
 * Binding of R.layout.activity_stats: the tab strip over the pager of statistics pages.
 */
public final class ActivityStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityStatsBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, for callers that set the root as their content view
    // themselves.
    return inflate(inflater, null, false);
  }

  /**
   * parent carries no nullability annotation; with attachToParent true it must be non-null for
   * addView.
   */
  @NonNull
  public static ActivityStatsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a failure it holds the ID that failed. For
    // example, if the pager is found but the tab strip is not, id is R.id.tabLayout and the
    // message names it.
    int id = R.id.pager;
    ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
    if (pager != null) {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout != null) {
        return new ActivityStatsBinding((LinearLayout) rootView, pager, tabLayout);
      }
    }
    // This point is reached only when a lookup returned null; the message is built the same way as
    // in the fill row's find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
