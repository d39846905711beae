/*
 * Binds VehiclePagerFragment's four view fields to views found by resource id in the inflated
 * layout, and clears them again on unbind.
 */
package pl.taltaza.motolog.app.ui.vehiclepager;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import pl.taltaza.motolog.R;

public class VehiclePagerFragment$$ViewBinder<T extends VehiclePagerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the field description when the id is absent, and castView
        // reports a view of the wrong type the same way, so a layout missing any of these views
        // fails at bind time.
        target.pbProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pbProgressBar,
                "field 'pbProgressBar'"), R.id.pbProgressBar, "field 'pbProgressBar'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager,
                "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        target.llCirclePageIndicatorWrapper = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.llCirclePageIndicatorWrapper, "field 'llCirclePageIndicatorWrapper'"),
                R.id.llCirclePageIndicatorWrapper, "field 'llCirclePageIndicatorWrapper'");
        target.cpiCirclePageIndicatorWrapper = (CirclePageIndicator) finder.castView((View) finder.findRequiredView(source,
                R.id.cpiCirclePageIndicatorWrapper, "field 'cpiCirclePageIndicatorWrapper'"),
                R.id.cpiCirclePageIndicatorWrapper, "field 'cpiCirclePageIndicatorWrapper'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the fragment from holding views of a discarded layout; they
        // stay null until the next bind.
        target.pbProgressBar = null;
        target.viewPager = null;
        target.llCirclePageIndicatorWrapper = null;
        target.cpiCirclePageIndicatorWrapper = null;
    }
}
