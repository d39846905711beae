package pl.taltaza.motolog.app.di.dagger.module;

import android.app.Application;

/** The older graph's application module: the application. */
public class ApplicationModule {
    public final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }
}
