package app.di2;

import component.Graph;

/**
 * The user-scoped graph an activity keeps across configuration changes (BaseActivity stores it in
 * a retained StateFragment). Built by the application's createUserComponent from the current
 * account component.
 */
public class ActivityComponent extends Graph implements ComponentHolder {
    public final Object accountComponent;

    public ActivityComponent(Object accountComponent) {
        super((Graph) accountComponent);
        this.accountComponent = accountComponent;
    }
}
