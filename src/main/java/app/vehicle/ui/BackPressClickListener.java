/*
 * Click listener that calls the activity's onBackPressed on every click, whatever the type value,
 * so the clicked view acts like the back key.
 */
package app.vehicle.ui;

import android.view.View;

import pl.taltaza.android.arch.dagger.BaseActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final int type;
    public final BaseActivity activity;

    public BackPressClickListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.onBackPressed();
                return;
            default:
                this.activity.onBackPressed();
                return;
        }
    }
}
