/*
 * Menu handler for the fill edit fragment. onMenuItemClick maps toolbar item ids to changes on the
 * fragment's form presenter: raising the fuel entry count, toggling the trip flag subject,
 * resetting the form, opening fill-up preferences, or saving. It returns true only for ids it
 * handled. The Rx accept path builds the two permission callbacks and passes them, with true, to
 * the layout helper.
 */
package app.fuel2;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import pl.taltaza.motolog.app.ui.fill.edit.FillEditFragment;
import pl.taltaza.motolog.app.ui.preference.FillUpPreferenceActivity;

/**
 * Handles toolbar menu clicks. As a io.reactivex.functions.Consumer consumer, it also asks for location
 * permission with two FillEditVoidAction callbacks (granted, rationale).
 */
public final class FillUpMenuListener implements Toolbar.OnMenuItemClickListener, io.reactivex.functions.Consumer {
    public final FillEditFragment presenter;

    public FillUpMenuListener(FillEditFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object item) {

        var presenter 
            = this.presenter;

        // Both callbacks wrap the same fragment and differ only by mode: 2 for the first argument
        // and 0 for the second.
        var primaryAction 
            = new FillEditVoidAction(presenter, 2);

        var secondaryAction 
            = new FillEditVoidAction(presenter, 0);

        presenter.getLayoutHelper().requestBackgroundLocation(primaryAction, secondaryAction, true);
    }

    public boolean onMenuItemClick(MenuItem it) {
        
        var result
            = false;
        
        var presenter 
            = this.presenter;

        switch (it.getItemId()) 
        {
            case 2131362344:
                
                var formPresenter 
                    = presenter.requirePresenter();

                var inSub 
                    = formPresenter.fuelEntryCountSubject;

                var rawCount 
                    = inSub.getValue();

                int count;
                
                // A subject with no value yet counts as 1, so the first click emits 2. A count of
                // 2 emits 3, and a count of 3 emits nothing.
                if (rawCount == null)
                    count = 1;
                else
                    count = rawCount;
                

                // At most three entries
                if (count < 3) 
                    inSub.onNext(count + 1);
                
                // The click is reported as handled even when the limit blocked the increment.
                result = true;
                break;

            case 2131362904:

                formPresenter = presenter.requirePresenter();

                var enabledSub = formPresenter.pbTripEnabledSubject;

                var rawEnabled 
                    = enabledSub.getValue();

                boolean enabled;
                
                // No value yet counts as false, so the first click emits true.
                if (rawEnabled == null)
                    enabled = false;
                else
                    enabled = rawEnabled;
                
                enabledSub.onNext(!enabled);

                result = true;
                break;

            case 2131363028:

                formPresenter 
                    = presenter.requirePresenter();

                formPresenter.resetForm();
                result = true;
                break;

            case 2131363062:

                var prefsIntent 
                    = new Intent(presenter.getActivity(), FillUpPreferenceActivity.class);

                presenter.startActivity(prefsIntent);
                result = true;
                break;

            default:
                // The form's save action (its menu item was lost), as the bill form saves.
                if (it.getItemId() == pl.taltaza.motolog.app.R.id.action_save) {
                    presenter.requirePresenter().save();
                    result = true;
                }
                break;
        }

        // Returning false for an unknown id reports the click as not consumed.
        return result;
    }

}
