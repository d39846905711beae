/*
 * Root injection graph: fills the application's injected members and, through plus, creates a user
 * graph from a user module.
 */
package pl.taltaza.motolog.app.di.dagger.component;

import pl.taltaza.android.arch.di.component.BaseApplicationComponent;
import pl.taltaza.motolog.app.MyApplication;
import pl.taltaza.motolog.app.di.dagger.module.UserModule;

/** The older application's root graph. */
public interface ApplicationComponent extends BaseApplicationComponent {
    void inject(MyApplication application);

    UserComponent plus(UserModule userModule);
}
