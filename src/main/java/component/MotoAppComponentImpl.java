/*
 * Builds the application-level graph: it passes Graph a null first argument and both modules, then
 * registers the object that appModule.getApplication() returns under MotoApplication,
 * AuthAwareApplication, Application and ComponentHolder.
 */
package component;

import app.di.AppModule;
import app.di2.AppComponent3;
import app.auth2.AuthAwareApplication;
import android.app.Application;
import pl.taltaza.motolog.app.MotoApplication;

/** The application scope: the app, its modules and everything built from them alone. */
public final class MotoAppComponentImpl extends Graph implements AppComponent3, MotoAppComponent {
    public MotoAppComponentImpl(AppModule appModule, Object appDataModule) {
        super(null, appModule, appDataModule);
        // Java runs super(...) first, so these registrations happen after Graph already holds both
        // modules.
        bindInstance(MotoApplication.class, appModule.getApplication());
        bindInstance(AuthAwareApplication.class, appModule.getApplication());
        bindInstance(Application.class, appModule.getApplication());
        bindInstance(pl.taltaza.android.arch.dagger.ComponentHolder.class, appModule.getApplication());
    }
}
