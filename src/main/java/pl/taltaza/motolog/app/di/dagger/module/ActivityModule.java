package pl.taltaza.motolog.app.di.dagger.module;

import android.app.Activity;

/** The older graph's activity module: the activity. */
public class ActivityModule {
    public final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
