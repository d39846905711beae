/*
 * Plain ViewModelBase subclass that only passes the application to its parent.
 */
package app.auth;

import android.app.Application;

import app.viewmodel.ViewModelBase;

public class AppViewModel extends ViewModelBase {
    public AppViewModel(Application application) {
        super(application);
    }
}
