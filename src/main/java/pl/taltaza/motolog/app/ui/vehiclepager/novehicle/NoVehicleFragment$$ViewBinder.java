/*
 * Binds NoVehicleFragment's three row layouts by resource id from the inflated layout and sets
 * them back to null on unbind.
 */
package pl.taltaza.motolog.app.ui.vehiclepager.novehicle;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import pl.taltaza.motolog.R;

public class NoVehicleFragment$$ViewBinder<T extends NoVehicleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup fails with the field description if the id is missing or the view is not a
        // LinearLayout.
        target.llStartUpAddExample = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.llStartUpAddExample, "field 'llStartUpAddExample'"), R.id.llStartUpAddExample,
                "field 'llStartUpAddExample'");
        target.llStartUpAddNewVehicle = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.llStartUpAddNewVehicle, "field 'llStartUpAddNewVehicle'"), R.id.llStartUpAddNewVehicle,
                "field 'llStartUpAddNewVehicle'");
        target.llStartUpAddAccount = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.llStartUpAddAccount, "field 'llStartUpAddAccount'"), R.id.llStartUpAddAccount,
                "field 'llStartUpAddAccount'");
    }

    @Override
    public void unbind(T target) {
        // Clearing releases the views of the discarded layout; the fields stay null until the next
        // bind.
        target.llStartUpAddExample = null;
        target.llStartUpAddNewVehicle = null;
        target.llStartUpAddAccount = null;
    }
}
